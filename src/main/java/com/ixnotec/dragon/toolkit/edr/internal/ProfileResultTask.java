/*
 * Reports a speaker-profile reset outcome to the listener held by the ResetProfileTask it was
 * created with: onSpeakerProfileReset on success, otherwise onError with a RecognizerException.
 */
package com.ixnotec.dragon.toolkit.edr.internal;

import com.ixnotec.dragon.toolkit.edr.internal.jni.EDRReturnCode;

final class ProfileResultTask implements Runnable {
    final ResetProfileTask owner;
    final EDRReturnCode code;

    ProfileResultTask(ResetProfileTask task, EDRReturnCode code) {
        this.owner = task;
        this.code = code;
    }

    @Override
    public final void run() {
        if (this.code == EDRReturnCode.EDRRETURNCODE_SUCCESS) {
            this.owner.listener.onSpeakerProfileReset();
        } else {
            this.owner.listener.onError(new RecognizerException(this.code));
        }

    }
}
