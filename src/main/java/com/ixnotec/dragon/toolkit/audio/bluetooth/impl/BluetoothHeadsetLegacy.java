package com.ixnotec.dragon.toolkit.audio.bluetooth.impl;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

/**
 * The headset as the pre-4.3 classes use it: the same profile proxy, a service listener told only
 * of success, and the headset's voice recognition link, whose state comes through
 * ACTION_AUDIO_STATE_CHANGED.
 */
final class BluetoothHeadsetLegacy
{
    interface ServiceListener
    {
        void onServiceConnected();

        void onServiceDisconnected();
    }

    static final int STATE_CONNECTED = BluetoothProfile.STATE_CONNECTED;
    static final String ACTION_STATE_CHANGED = BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED;
    static final String EXTRA_STATE = BluetoothProfile.EXTRA_STATE;
    static final String ACTION_AUDIO_STATE_CHANGED = BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED;
    static final String EXTRA_AUDIO_STATE = BluetoothProfile.EXTRA_STATE;
    static final int AUDIO_STATE_CONNECTED = BluetoothHeadset.STATE_AUDIO_CONNECTED;
    static final int AUDIO_STATE_DISCONNECTED = BluetoothHeadset.STATE_AUDIO_DISCONNECTED;

    private final BluetoothHeadset_4_3 headset;

    BluetoothHeadsetLegacy(Context context, final ServiceListener serviceListener)
    {
        this.headset = new BluetoothHeadset_4_3(context, new BluetoothHeadset_4_3.ServiceListener()
        {
            @Override
            public void onServiceConnected(boolean inited)
            {
                // Only success is reported; a headset that cannot be bound stays silent.
                if (inited)
                {
                    serviceListener.onServiceConnected();
                }
            }

            @Override
            public void onServiceDisconnected()
            {
                serviceListener.onServiceDisconnected();
            }
        });
    }

    int getState()
    {
        return this.headset.getState();
    }

    int getDeviceClass()
    {
        return this.headset.getDeviceClass();
    }

    /**
     * Opens the voice recognition link to the connected headset.
     *
     * @return false without a headset or if it refused
     */
    boolean startVoiceRecognition()
    {
        BluetoothDevice device = this.headset.getConnectedDevice();
        BluetoothHeadset proxy = this.headset.getProxy();
        if (device == null || proxy == null)
        {
            return false;
        }
        try
        {
            return proxy.startVoiceRecognition(device);
        }
        catch (SecurityException e)
        {
            return false;
        }
    }

    boolean stopVoiceRecognition()
    {
        BluetoothDevice device = this.headset.getConnectedDevice();
        BluetoothHeadset proxy = this.headset.getProxy();
        if (device == null || proxy == null)
        {
            return false;
        }
        try
        {
            return proxy.stopVoiceRecognition(device);
        }
        catch (SecurityException e)
        {
            return false;
        }
    }

    void close()
    {
        this.headset.close();
    }
}
