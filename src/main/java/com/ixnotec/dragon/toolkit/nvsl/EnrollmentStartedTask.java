package com.ixnotec.dragon.toolkit.nvsl;

/**
 * Posted to the main thread once the engine has built the voiceprint file: the voiceprint is
 * ready and the enrollment listener is told.
 */
final class EnrollmentStartedTask implements Runnable {
    final EnrollmentTask task;

    EnrollmentStartedTask(EnrollmentTask task) {
        this.task = task;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (!this.task.session.isCurrent()) {
            // Cancelled or replaced meanwhile.
            return;
        }
        this.task.session.setStopped(true);
        this.task.voiceprint.setReady(true);
        this.task.session.notifyEnrolled();
    }
}
