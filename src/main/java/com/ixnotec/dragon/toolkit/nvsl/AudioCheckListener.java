package com.ixnotec.dragon.toolkit.nvsl;

import com.ixnotec.dragon.toolkit.audio.AudioChunk;

/**
 * Feeds the live audio of an audio check to the engine. The session is already connected to the
 * source; once the engine stops pulling, or gives up, the source is disconnected on the main
 * thread.
 */
final class AudioCheckListener implements NativeNVSL.NVSLAudioListener {
    final AudioCheckTask task;

    AudioCheckListener(AudioCheckTask task) {
        this.task = task;
    }

    @Override
    public final void onStartAudioPull(String audioSource) {
    }

    @Override
    public final void onStopAudioPull(String audioSource) {
        this.task.session._mainThreadHandler.post(new DisconnectAudioTask(this));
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
        // Makes AudioCheckTask report the failure once the engine call returns.
        if (this.task.session.errorCode <= 0) {
            this.task.session.errorCode = NVSLError.CANCELLED;
        }
        this.task.session._mainThreadHandler.post(new DisconnectAudioOnFailureTask(this));
    }
}
