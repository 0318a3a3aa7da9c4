/*
 * Marks the voiceprint session stopped and then reports an enrollment failure to it, so the stop
 * flag is already set when the error is delivered.
 */
package com.ixnotec.dragon.toolkit.nvsl;

final class AbortEnrollmentTask implements Runnable {
    final NVSLEngine.VoiceprintSession session;

    AbortEnrollmentTask(NVSLEngine.VoiceprintSession session) {
        this.session = session;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.session.setStopped(true);
        this.session.notifyError(new NVSLError(NVSLError.ENROLLMENT_FAILED));
    }
}
