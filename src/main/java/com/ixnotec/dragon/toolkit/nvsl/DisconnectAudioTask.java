/*
 * Detaches the audio source from the session owned by the listener's audio-check task. Its body is
 * the same as DisconnectAudioOnFailureTask's.
 */
package com.ixnotec.dragon.toolkit.nvsl;

final class DisconnectAudioTask implements Runnable {
    final AudioCheckListener listener;

    DisconnectAudioTask(AudioCheckListener listener) {
        this.listener = listener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.listener.task.session.disconnectAudioSource();
    }
}
