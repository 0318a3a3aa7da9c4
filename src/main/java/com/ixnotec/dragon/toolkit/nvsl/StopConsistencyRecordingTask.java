/*
 * Stops and clears the session's recorder if one is set, then disconnects the audio source. Its
 * body matches StopConsistencyRecordingOnFailureTask's.
 */
package com.ixnotec.dragon.toolkit.nvsl;

final class StopConsistencyRecordingTask implements Runnable {
    final ConsistencyAudioListener listener;

    StopConsistencyRecordingTask(ConsistencyAudioListener listener) {
        this.listener = listener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.listener.task.session.recorder != null) {
            this.listener.task.session.recorder.stopRecording();
            // Clearing the field means a later stop only disconnects.
            this.listener.task.session.recorder = null;
        }
        this.listener.task.session.disconnectAudioSource();
    }
}
