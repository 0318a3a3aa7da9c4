/*
 * Reports a wake outcome to the listener of the WakeTask it was created with: onError with a
 * RecognizerException on failure, onAwaken on success.
 */
package com.ixnotec.dragon.toolkit.edr.internal;

import com.ixnotec.dragon.toolkit.edr.internal.jni.EDRReturnCode;

final class WakeResultTask implements Runnable {
    final WakeTask owner;
    final EDRReturnCode code;

    WakeResultTask(WakeTask task, EDRReturnCode code) {
        this.owner = task;
        this.code = code;
    }

    @Override
    public final void run() {
        if (this.code != EDRReturnCode.EDRRETURNCODE_SUCCESS) {
            this.owner.listener.onError(new RecognizerException(this.code));
        } else {
            this.owner.listener.onAwaken();
        }

    }
}
