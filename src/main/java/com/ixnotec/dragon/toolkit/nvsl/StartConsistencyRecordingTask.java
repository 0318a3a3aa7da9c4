/*
 * Creates a burst file recorder for the voiceprint's audio type, writing to the given path through
 * engine storage. It starts the recorder and connects it to the session as the audio source.
 */
package com.ixnotec.dragon.toolkit.nvsl;

import com.ixnotec.dragon.toolkit.audio.sources.BurstFileRecorderSource;

final class StartConsistencyRecordingTask implements Runnable {
    final ConsistencyAudioListener listener;
    final String path;

    StartConsistencyRecordingTask(ConsistencyAudioListener listener, String path) {
        this.listener = listener;
        this.path = path;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.listener.task.session.recorder = new BurstFileRecorderSource(this.listener.task.voiceprint.audioType, this.path, this.listener.task.session.engine.storage, true);
        this.listener.task.session.recorder.startRecording();
        // Recording starts before the source is connected. The recorder stays on the session so
        // the consistency stop tasks can end it.
        this.listener.task.session.connectAudioSource(this.listener.task.session.recorder);
    }
}
