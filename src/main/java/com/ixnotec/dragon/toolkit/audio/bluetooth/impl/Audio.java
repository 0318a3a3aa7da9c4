package com.ixnotec.dragon.toolkit.audio.bluetooth.impl;

import android.media.AudioManager;
import android.media.MediaRecorder;

/**
 * The audio streams and sources the Bluetooth classes route audio to.
 */
final class Audio
{
    static final int VOICE_CALL_STREAM = AudioManager.STREAM_VOICE_CALL;
    static final int MUSIC_STREAM = AudioManager.STREAM_MUSIC;
    /** AudioManager.STREAM_BLUETOOTH_SCO, which the SDK hides. */
    static final int BLUETOOTH_STREAM = 6;
    static final int DEFAULT_AUDIO_SOURCE = MediaRecorder.AudioSource.DEFAULT;

    private Audio()
    {
    }
}
