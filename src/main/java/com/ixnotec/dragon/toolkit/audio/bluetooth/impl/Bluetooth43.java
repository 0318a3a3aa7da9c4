/*
 * Tracks a Bluetooth headset through BluetoothHeadset_4_3 and drives SCO audio through
 * AudioManager. createHeadset builds the headset with a Headset43ServiceListener, which writes
 * service and connection flags back into this object when the service binds. After that, the
 * receiver from getStateReceiver, registered for the actions in createFilter, updates
 * mHeadsetConnected and mAudioConnected from broadcasts and tells mListener only when a flag
 * flips. startBluetoothSco and stopBluetoothSco only request a link change; the resulting state
 * arrives later as an SCO audio broadcast. close unregisters the receiver and drops the headset.
 */
package com.ixnotec.dragon.toolkit.audio.bluetooth.impl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.Set;

/**
 * Bluetooth implementation backed by BluetoothHeadset_4_3. SCO audio is
 * switched through AudioManager, and playback uses AudioManager's
 * STREAM_BLUETOOTH_SCO stream when that field can be found.
 */
final class Bluetooth43 extends Bluetooth
{
    /**
     * Package-visible so Headset43ServiceListener can read it; null until createHeadset runs and
     * again after close.
     */
    BluetoothHeadset_4_3 headset;
    private AudioManager audioManager;
    private BroadcastReceiver stateReceiver;
    /**
     * Created on the first createHeadset call and reused for every later headset instance.
     */
    private BluetoothHeadset_4_3.ServiceListener serviceListener;
    
    public Bluetooth43(Context context, HeadsetStateListener developListener)
    {
        super(context, developListener);
        audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    protected final void createHeadset()
    {
        if (serviceListener == null)
        {
            serviceListener = new Headset43ServiceListener(this);
        }

        // Each call builds a new headset; a previous instance is not closed here.
        headset = new BluetoothHeadset_4_3(mContext, serviceListener);
    }
    
    /**
     * Returns 1 when the headset reports STATE_CONNECTED and 0 otherwise, overwriting
     * mHeadsetConnected on the way. So when the state receiver calls this after setting the flag
     * from an intent, the listener gets the headset's live answer rather than the intent's.
     */
    @Override
    public final int getHeadsetState()
    {
        // refresh the cached flag from the headset before reporting it
        mHeadsetConnected = (headset.getState() == BluetoothHeadset_4_3.STATE_CONNECTED);
        
        return mHeadsetConnected ? 1 : 0;
    }
    
    @Override
    public final int getAudioState()
    {
        return mAudioConnected ? 1 : 0;
    }    
    
    @Override
    public final int getPlaybackStream()
    {
        // Fallback kept when the reflective lookup below fails, so a usable stream id is always
        // returned.
        int playbackStream = Audio.VOICE_CALL_STREAM;
        
        try
        {
            Field streamBluetoothSCOField = ReflectionFactory.getField("android.media.AudioManager", "STREAM_BLUETOOTH_SCO");
            // getInt(null) reads the static constant; any failure, including a missing field,
            // lands in the catch and leaves the fallback in place.
            playbackStream = streamBluetoothSCOField.getInt(null);
        }
        catch (Exception e)
        {
            Log.d("DMT-Bluetooth", "getPlaybackStream, problem finding field STREAM_BLUETOOTH_SCO in class AudioManager");
        }
        
        Log.d("DMT-Bluetooth", "getPlaybackStream returns = " + playbackStream);

        return playbackStream;
    }
    
    @Override
    public final int getRecordingSource()
    {
        return Audio.DEFAULT_AUDIO_SOURCE;
    }       

    @Override
    public final boolean startBluetoothSco()
    {
        // Turns SCO routing on before asking for the link; the link comes up asynchronously and is
        // reported through ACTION_SCO_AUDIO_STATE_CHANGED.
        audioManager.setBluetoothScoOn(true);
        audioManager.startBluetoothSco();
        
        Log.d("DMT-Bluetooth", "called void mAudioManager.startBluetoothSco");

        // Always true, because the outcome is only known once the SCO broadcast arrives.
        return true;
    }
    
    @Override
    public final void stopBluetoothSco()
    {
        // Undoes startBluetoothSco in the same order: routing flag first, then the link.
        audioManager.setBluetoothScoOn(false);
        audioManager.stopBluetoothSco();
    }    
 
    @Override
    public final void close()
    {
        Log.d("DMT-Bluetooth", "close()");
        
        if (mStateReceiverRegistered)
        {
            // The flag is cleared before unregistering, so a second close skips this block.
            mStateReceiverRegistered = false;
            mContext.unregisterReceiver(stateReceiver);
        }
        
        if (headset != null)
        {
            // Errors from closing are swallowed so the field is still cleared and close finishes.
            try
            {
                // close this headset instance
                headset.close();
            }
            catch (Throwable t)
            {
            }
            headset = null;
        }
    }        
    
    @Override
    public final String[] getBondedDevices()
    {
        BluetoothAdapter bluetoothAdapter = getBluetoothAdapter();
        if (bluetoothAdapter != null)
        {
            Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
    
            if (bondedDevices != null)
            {
                // Sized to the bonded set so each device fills exactly one slot; an empty set
                // gives an empty array, while a missing adapter or set gives null.
                String[] deviceStrings = new String[bondedDevices.size()];
    
                int count = 0;
                for(BluetoothDevice device : bondedDevices)
                {
                    String name = device.getName();
                    
                    if (name != null)
                    {
                        // Entries follow the set's iteration order; for example, two bonded
                        // devices, one without a name, yield one name and one hardware address.
                        deviceStrings[count] = name;
                    }
                    else
                    {
                        // Device name is not available, use mac address instead
                        deviceStrings[count] = device.getAddress();
                    }
                    
                    count++;
                }
                
                return deviceStrings;
            }
        }        
        
        return null;
    }
    
    @Override
    public final int getDeviceClass()
    {
        return headset.getDeviceClass();
    }    
    
    @Override
    protected final BroadcastReceiver getStateReceiver()
    {
        // Built once and cached, so the instance that close unregisters is the same one that was
        // registered.
        if (stateReceiver == null)
        {
            stateReceiver = new BroadcastReceiver()
            {
                @Override
                public final void onReceive(Context context, Intent intent)
                {
                    String action = intent.getAction();
                    
                    if (action.equals(BluetoothHeadset_4_3.ACTION_STATE_CHANGED))
                    {
                        int state = intent.getIntExtra(BluetoothHeadset_4_3.EXTRA_STATE, -1);
                        log("Bluetooth state changed: " + state);
                        
                        final boolean connected = (state == BluetoothHeadset_4_3.STATE_CONNECTED);
                        // The listener fires only on a real change, so repeated broadcasts of the
                        // same state stay silent.
                        if (mHeadsetConnected != connected)
                        {
                            mHeadsetConnected = connected;
                            if (mListener != null)
                            {
                                mListener.onConnectionStateChanged(getHeadsetState());
                            }
                        }
                    }
                    else if (action.equals(AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED))
                    {
                        int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
                        log("Bluetooth audio state changed: " + state);
                    
                        // Only final states count here, and -1 (extra absent) is treated as
                        // disconnected. Other values, such as SCO_AUDIO_STATE_CONNECTING, leave
                        // mAudioConnected unchanged.
                        if (state == AudioManager.SCO_AUDIO_STATE_CONNECTED ||
                            state == AudioManager.SCO_AUDIO_STATE_DISCONNECTED || state == -1)
                        {
                            final boolean connected = (state == AudioManager.SCO_AUDIO_STATE_CONNECTED);
                            if (mAudioConnected != connected)
                            {
                                mAudioConnected = connected;
                                if (mListener != null)
                                {
                                    mListener.onAudioStateChanged(getAudioState());
                                }
                            }
                        }
                    }                    
                }
            };
        }
        
        return stateReceiver;
    }

    @Override
    protected final IntentFilter createFilter()
    {
        // These two actions are exactly the two branches that onReceive handles.
        IntentFilter filter = new IntentFilter(BluetoothHeadset_4_3.ACTION_STATE_CHANGED);
        filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED);
        return filter;
    }
    
}
