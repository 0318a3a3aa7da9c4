/*
 * Disconnects the audio source first, then stops and clears the session's recorder if one is set.
 * With a null recorder it only disconnects.
 */
package com.ixnotec.dragon.toolkit.nvsl;

final class StopRecordingOnFailureTask implements Runnable {
    final EnrollmentAudioListener listener;

    StopRecordingOnFailureTask(EnrollmentAudioListener listener) {
        this.listener = listener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.listener.task.session.disconnectAudioSource();
        if (this.listener.task.session.recorder != null) {
            this.listener.task.session.recorder.stopRecording();
            // Clearing the field makes a repeated stop skip the recorder.
            this.listener.task.session.recorder = null;
        }
    }
}
