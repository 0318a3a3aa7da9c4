package com.ixnotec.dragon.toolkit.edr.internal;

import com.ixnotec.dragon.toolkit.edr.EdrRecognizer;
import com.ixnotec.dragon.toolkit.edr.internal.jni.EDRReturnCode;

/**
 * Runs on the worker thread: asks the engine to wake and posts the outcome to the callback
 * handler. Without an engine (not initialized) the outcome is a failure.
 */
final class WakeTask implements Runnable {
    final EdrRecognizerImpl owner;
    final EdrRecognizer.AwakeStateListener listener;

    WakeTask(EdrRecognizerImpl owner, EdrRecognizer.AwakeStateListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void run() {
        EDRReturnCode code = (this.owner.dictationRecognizer != null) ? this.owner.dictationRecognizer.wake() : EDRReturnCode.EDRRETURNCODE_FAILED;
        // The result task calls the listener without a null check.
        if (this.listener != null) {
            this.owner.callbackHandler.post(new WakeResultTask(this, code));
        }
    }
}
