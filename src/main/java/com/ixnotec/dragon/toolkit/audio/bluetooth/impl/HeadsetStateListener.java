package com.ixnotec.dragon.toolkit.audio.bluetooth.impl;

/**
 * Hears about the Bluetooth headset: its connection (1 connected, 0 not), its audio link (1
 * connected, 0 not) and the headset service.
 */
public interface HeadsetStateListener
{
    void onConnectionStateChanged(int state);

    void onAudioStateChanged(int state);

    /**
     * @param connected false if the headset service could not be reached
     */
    void onServiceConnected(boolean connected);

    void onServiceDisconnected();
}
