package com.ixnotec.dragon.toolkit.nvsl;

import com.ixnotec.dragon.toolkit.audio.AudioChunk;

/**
 * Feeds the files of a consistency check to the engine: each file the engine asks for is read by
 * a recorder the main thread starts, and stopped when the engine is done with it.
 */
final class ConsistencyAudioListener implements NativeNVSL.NVSLAudioListener {
    final ConsistencyCheckTask task;

    ConsistencyAudioListener(ConsistencyCheckTask task) {
        this.task = task;
    }

    @Override
    public final void onStartAudioPull(String audioSource) {
        this.task.session.expectAudioSource();
        this.task.session._mainThreadHandler.post(new StartConsistencyRecordingTask(this, audioSource));
    }

    @Override
    public final void onStopAudioPull(String audioSource) {
        this.task.session._mainThreadHandler.post(new StopConsistencyRecordingTask(this));
    }

    @Override
    public final AudioChunk onGetAudioChunk(int count) {
        return this.task.session.getAudioChunk(count);
    }

    @Override
    public final void onSignalUpdate(AudioInfoJni info) {
        this.task.session.onSignalUpdate(info);
    }

    @Override
    public final void onCanceled() {
        this.task.session._mainThreadHandler.post(new StopConsistencyRecordingOnFailureTask(this));
    }
}
