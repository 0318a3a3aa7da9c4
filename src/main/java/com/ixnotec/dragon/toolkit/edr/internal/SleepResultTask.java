/*
 * Reports a sleep outcome to the listener of the SleepTask it was created with: onError with a
 * RecognizerException on failure, onSleeping on success.
 */
package com.ixnotec.dragon.toolkit.edr.internal;

import com.ixnotec.dragon.toolkit.edr.internal.jni.EDRReturnCode;

final class SleepResultTask implements Runnable {
    final SleepTask owner;
    final EDRReturnCode code;

    SleepResultTask(SleepTask task, EDRReturnCode code) {
        this.owner = task;
        this.code = code;
    }

    @Override
    public final void run() {
        if (this.code != EDRReturnCode.EDRRETURNCODE_SUCCESS) {
            this.owner.listener.onError(new RecognizerException(this.code));
        } else {
            this.owner.listener.onSleeping();
        }

    }
}
