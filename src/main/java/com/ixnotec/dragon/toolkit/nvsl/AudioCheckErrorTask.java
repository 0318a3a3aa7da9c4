/*
 * Reports a failed audio check to the session, logging the reason first.
 */
package com.ixnotec.dragon.toolkit.nvsl;

import com.ixnotec.dragon.toolkit.oem.api.Logger;

final class AudioCheckErrorTask implements Runnable {
    final AudioCheckTask task;

    AudioCheckErrorTask(AudioCheckTask task) {
        this.task = task;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // A positive session error code becomes the reported error, with its reason logged; a code
        // of zero or below falls through to the generic audio-check failure below.
        if (this.task.session.errorCode > 0) {
            NVSLError error = new NVSLError(this.task.session.errorCode);
            Logger.error(this, "audio check error: " + error.getReason());
            this.task.session.notifyError(error);
            return;
        }
        Logger.error(this, "Unable to start audio check.");
        this.task.session.notifyError(new NVSLError(NVSLError.AUDIO_CHECK_FAILED));
    }
}
