/*
 * Runs on the worker thread to cancel the native recognition, report a failure to the recognition
 * still active, and clear it. It then wakes the caller blocked in postAndWait, if that caller is
 * waiting for this task.
 */
package com.ixnotec.dragon.toolkit.edr.internal;

import com.ixnotec.dragon.toolkit.edr.internal.jni.EDRReturnCode;

final class CancelTask implements Runnable {
    final EdrRecognizerImpl owner;
    final EdrRecognizerImpl instance;
    final boolean reportErrors;

    CancelTask(EdrRecognizerImpl owner, EdrRecognizerImpl instance) {
        this.owner = owner;
        this.instance = instance;
        this.reportErrors = true;
    }

    @Override
    public final void run() {
        EDRReturnCode code = this.owner.dictationRecognizer.cancelRecognition();
        // The lock is on the recognizer's monitor, the same one the audio and event callbacks use
        // to read and write activeRecognition.
        synchronized(this.instance) {
            if (this.reportErrors && this.owner.activeRecognition != null && code != EDRReturnCode.EDRRETURNCODE_SUCCESS) {
                this.owner.activeRecognition.reportError(code);
            }

            this.owner.activeRecognition = null;
        }

        this.owner.stateLock.lock();

        try {
            // postAndWait waits for one specific task. If another task is pending, this one leaves
            // done and lastReturnCode alone so that caller is not woken with the wrong code.
            if (this.owner.pendingTask != this) {
                return;
            }

            this.owner.done = true;
            this.owner.lastReturnCode = code;
            this.owner.stateChanged.signal();
        } finally {
            this.owner.stateLock.unlock();
        }

    }
}
