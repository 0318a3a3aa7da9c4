/*
 * Runs on the worker thread to finish and delete the native recognizer, drop the active
 * recognition, free the single-instance claim and unload the native loader, then notify the
 * listener.
 */
package com.ixnotec.dragon.toolkit.edr.internal;

import com.ixnotec.dragon.toolkit.edr.EdrRecognizer;

final class ReleaseTask implements Runnable {
    final EdrRecognizerImpl owner;
    final EdrRecognizer.ReleaseListener listener;

    ReleaseTask(EdrRecognizerImpl owner, EdrRecognizer.ReleaseListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Native teardown is skipped when no recognizer exists, as after a failed library load or
        // a second release.
        if (this.owner.dictationRecognizer != null) {
            this.owner.dictationRecognizer.finish();
            this.owner.dictationRecognizer.delete();
            this.owner.dictationRecognizer = null;
        }

        synchronized(this.owner) {
            if (this.owner.activeRecognition != null) {
                this.owner.activeRecognition = null;
            }
        }

        EdrRecognizerImpl.instanceLock.lock();
        // The claim is cleared after the native object is deleted, so a new initialize cannot
        // succeed before teardown.
        EdrRecognizerImpl.currentInstance = null;
        EdrRecognizerImpl.instanceLock.unlock();
        EdrRecognizerImpl.nativeLoader.unload();
        if (this.listener != null) {
            this.owner.callbackHandler.post(new ReleaseNotifyTask(this.owner, this.listener, this.owner));
        }

    }
}
