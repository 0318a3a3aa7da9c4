/*
 * Stops and clears the session's recorder if one is set, then disconnects the audio source. The
 * recorder is handled before disconnecting, the reverse of the enrollment stop tasks.
 */
package com.ixnotec.dragon.toolkit.nvsl;

final class StopConsistencyRecordingOnFailureTask implements Runnable {
    final ConsistencyAudioListener listener;

    StopConsistencyRecordingOnFailureTask(ConsistencyAudioListener listener) {
        this.listener = listener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.listener.task.session.recorder != null) {
            this.listener.task.session.recorder.stopRecording();
            // Clearing the field makes a repeated stop skip the recorder and only disconnect.
            this.listener.task.session.recorder = null;
        }
        this.listener.task.session.disconnectAudioSource();
    }
}
