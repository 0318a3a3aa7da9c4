package com.ixnotec.dragon.toolkit.nvsl;

import com.ixnotec.dragon.toolkit.audio.AudioChunk;

/**
 * Feeds the voiceprint's segment files to the engine during enrollment: each file the engine asks
 * for is read by a recorder the main thread starts, and stopped when the engine is done with it.
 */
final class EnrollmentAudioListener implements NativeNVSL.NVSLAudioListener {
    final EnrollmentTask task;

    EnrollmentAudioListener(EnrollmentTask task) {
        this.task = task;
    }

    @Override
    public final void onStartAudioPull(String audioSource) {
        // Pulls wait until the recorder of this file is connected.
        this.task.session.expectAudioSource();
        this.task.session._mainThreadHandler.post(new StartRecordingTask(this, audioSource));
    }

    @Override
    public final void onStopAudioPull(String audioSource) {
        this.task.session._mainThreadHandler.post(new StopRecordingTask(this));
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
        this.task.session._mainThreadHandler.post(new StopRecordingOnFailureTask(this));
        this.task.session._mainThreadHandler.post(new AbortEnrollmentTask(this.task.session));
    }
}
