package com.ixnotec.dragon.toolkit.audio.bluetooth.impl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

/**
 * Routes audio through a Bluetooth headset. start() binds to the headset service and listens for
 * the headset's state broadcasts; the listener hears of the service, the headset connection and
 * the audio link. close() undoes start().
 */
public abstract class Bluetooth
{
    final Context mContext;
    final HeadsetStateListener mListener;
    boolean mHeadsetConnected;
    boolean mAudioConnected;
    boolean mServiceConnected;
    boolean mStateReceiverRegistered;

    Bluetooth(Context context, HeadsetStateListener listener)
    {
        if (context == null)
        {
            throw new NullPointerException("context must not be null");
        }
        mContext = context;
        mListener = listener;
    }

    /**
     * Creates the Bluetooth of this platform: on Android 4.3 and later the headset profile with
     * AudioManager's SCO link, before it the voice recognition link when voiceRecognition is set,
     * else the SCO link.
     */
    public static Bluetooth create(Context context, HeadsetStateListener listener, boolean voiceRecognition)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
            return new Bluetooth43(context, listener);
        }
        return voiceRecognition ? new BluetoothVoiceRecognition(context, listener) : new LegacyBluetooth(context, listener);
    }

    /**
     * Binds to the headset service and starts listening for the headset's state.
     */
    public void start()
    {
        createHeadset();
        if (!mStateReceiverRegistered)
        {
            mContext.registerReceiver(getStateReceiver(), createFilter());
            mStateReceiverRegistered = true;
        }
    }

    public boolean isServiceConnected()
    {
        return mServiceConnected;
    }

    /**
     * @return the adapter, or null if the device has no Bluetooth
     */
    BluetoothAdapter getBluetoothAdapter()
    {
        BluetoothManager manager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        return (manager != null) ? manager.getAdapter() : BluetoothAdapter.getDefaultAdapter();
    }

    void log(String message)
    {
        Log.d("DMT-Bluetooth", message);
    }

    protected abstract void createHeadset();

    /**
     * @return 1 if a headset is connected, else 0
     */
    public abstract int getHeadsetState();

    /**
     * @return 1 if the audio link is up, else 0
     */
    public abstract int getAudioState();

    /**
     * @return the AudioManager stream to play through
     */
    public abstract int getPlaybackStream();

    /**
     * @return the MediaRecorder audio source to record from
     */
    public abstract int getRecordingSource();

    /**
     * Opens the audio link; its outcome comes through onAudioStateChanged.
     */
    public abstract boolean startBluetoothSco();

    public abstract void stopBluetoothSco();

    public abstract void close();

    /**
     * @return the names (or addresses) of the paired devices, or null without Bluetooth
     */
    public abstract String[] getBondedDevices();

    /**
     * @return the BluetoothClass device class of the connected headset
     */
    public abstract int getDeviceClass();

    protected abstract BroadcastReceiver getStateReceiver();

    protected abstract IntentFilter createFilter();
}
