package com.ixnotec.dragon.toolkit.audio.bluetooth.impl;

import android.os.Build;

/**
 * Platform differences of Bluetooth audio.
 */
final class AndroidVersion
{
    /**
     * Before Android 3.0 a headset's voice recognition link cannot be opened through the SDK, so
     * playback goes to the music stream instead.
     */
    static final boolean USE_MUSIC_STREAM_FOR_BLUETOOTH = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;

    private AndroidVersion()
    {
    }
}
