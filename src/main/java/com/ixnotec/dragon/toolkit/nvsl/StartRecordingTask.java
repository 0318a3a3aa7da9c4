/*
 * Creates a burst file recorder for the enrollment voiceprint's audio type, writing to the given
 * path through engine storage. It starts the recorder and connects it to the session as the audio
 * source.
 */
package com.ixnotec.dragon.toolkit.nvsl;

import com.ixnotec.dragon.toolkit.audio.sources.BurstFileRecorderSource;

final class StartRecordingTask implements Runnable {
    final EnrollmentAudioListener listener;
    final String path;

    StartRecordingTask(EnrollmentAudioListener listener, String path) {
        this.listener = listener;
        this.path = path;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.listener.task.session.recorder = new BurstFileRecorderSource(this.listener.task.voiceprint.audioType, this.path, this.listener.task.session.engine.storage, true);
        this.listener.task.session.recorder.startRecording();
        // Recording starts before connecting. The recorder is kept on the session for the
        // enrollment stop tasks.
        this.listener.task.session.connectAudioSource(this.listener.task.session.recorder);
    }
}
