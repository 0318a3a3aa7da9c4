/*
 * Runs on the worker thread to create the native dictation recognizer and initialize it from the
 * config. It then posts an InitializedTask with the result. When the native libraries failed to
 * load, no native object is created and a failed load is reported.
 */
package com.ixnotec.dragon.toolkit.edr.internal;

import com.ixnotec.dragon.toolkit.edr.EdrConfig;
import com.ixnotec.dragon.toolkit.edr.EdrRecognizer;
import com.ixnotec.dragon.toolkit.edr.internal.jni.DictationRecognizer;
import com.ixnotec.dragon.toolkit.edr.internal.jni.EDRReturnCode;

final class InitTask implements Runnable {
    final EdrRecognizerImpl owner;
    final EdrRecognizerImpl instance;
    final EdrRecognizer.InitializeListener listener;
    final EdrConfig config;

    InitTask(EdrRecognizerImpl owner, EdrRecognizerImpl instance, EdrRecognizer.InitializeListener listener, EdrConfig config) {
        this.owner = owner;
        this.instance = instance;
        this.listener = listener;
        this.config = config;
    }

    @Override
    public final void run() {
        boolean success;
        if (!EdrRecognizerImpl.nativeLoaded) {
            this.owner.callbackHandler.post(new InitializedTask(this.owner, this.listener, this.instance, false));
        } else {
            // The loader is loaded before any native object is created.
            EdrRecognizerImpl.nativeLoader.load();
            this.owner.dictationRecognizer = new DictationRecognizer();
            // The config must be an EdrConfigImpl; its native map is passed to init.
            EDRReturnCode initCode = this.owner.dictationRecognizer.init(((EdrConfigImpl)this.config).toStringMap());
            success = initCode == EDRReturnCode.EDRRETURNCODE_SUCCESS;
            // On a failed init, the claim taken in initialize is released so another recognizer
            // can be initialized.
            if (!success) {
                EdrRecognizerImpl.instanceLock.lock();
                EdrRecognizerImpl.currentInstance = null;
                EdrRecognizerImpl.instanceLock.unlock();
            }

            if (this.listener != null) {
                this.owner.callbackHandler.post(new InitializedTask(this.owner, this.listener, this.instance, success));
            }

        }
    }
}
