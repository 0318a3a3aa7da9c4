/*
 * Disconnects the audio source first, then stops and clears the session's recorder if one is set.
 * Its body matches StopRecordingOnFailureTask's.
 */
package com.ixnotec.dragon.toolkit.nvsl;

final class StopRecordingTask implements Runnable {
    final EnrollmentAudioListener listener;

    StopRecordingTask(EnrollmentAudioListener listener) {
        this.listener = listener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.listener.task.session.disconnectAudioSource();
        if (this.listener.task.session.recorder != null) {
            this.listener.task.session.recorder.stopRecording();
            // Clearing the field makes a repeated stop only disconnect.
            this.listener.task.session.recorder = null;
        }
    }
}
