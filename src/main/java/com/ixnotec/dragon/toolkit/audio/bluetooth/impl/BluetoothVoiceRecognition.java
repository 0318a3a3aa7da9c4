/*
 * Tracks a headset through BluetoothHeadsetLegacy and opens its audio link by starting voice
 * recognition on it. When AndroidVersion.USE_MUSIC_STREAM_FOR_BLUETOOTH is set, no link is
 * requested and playback goes to the music stream instead. createHeadset pairs the headset with a
 * VoiceServiceListener, which sets the service and headset flags when the service binds. From then
 * on, the state receiver keeps mHeadsetConnected and mAudioConnected in step with the legacy
 * headset broadcasts and tells mListener of each change. close unregisters the receiver and
 * releases the headset.
 */
package com.ixnotec.dragon.toolkit.audio.bluetooth.impl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Set;

/**
 * Bluetooth implementation that opens the audio link through the headset's
 * voice recognition mode, unless AndroidVersion.USE_MUSIC_STREAM_FOR_BLUETOOTH
 * routes playback to the music stream instead.
 */
final class BluetoothVoiceRecognition extends Bluetooth
{
    /**
     * Package-visible so VoiceServiceListener can read it; null until createHeadset runs and again
     * after close.
     */
    BluetoothHeadsetLegacy headset;
    private BroadcastReceiver stateReceiver;
    private BluetoothHeadsetLegacy.ServiceListener serviceListener;

	public BluetoothVoiceRecognition(Context context,
			HeadsetStateListener developListener)
	{
		super(context, developListener);
	}

    /**
     * Reports the cached flag without asking the headset, so it reflects the last service callback
     * or broadcast.
     */
    @Override
    public final int getHeadsetState()
    {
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
        // With the flag set, no link is opened and playback uses the music stream; otherwise it
        // uses Audio.BLUETOOTH_STREAM, the only case in which startBluetoothSco opens a link.
        return AndroidVersion.USE_MUSIC_STREAM_FOR_BLUETOOTH ? 
            Audio.MUSIC_STREAM : Audio.BLUETOOTH_STREAM;
    }    

    @Override
    public final int getRecordingSource()
    {
        return Audio.DEFAULT_AUDIO_SOURCE;
    }

    @Override
    public final boolean startBluetoothSco()
    {
        // The audio link comes from the headset's voice recognition mode. Its outcome is reported
        // later through ACTION_AUDIO_STATE_CHANGED, so true is returned either way.
        if(AndroidVersion.USE_MUSIC_STREAM_FOR_BLUETOOTH == false)
        {
            headset.startVoiceRecognition();
        }
        
        return true;
    }
    
    @Override
    public final void stopBluetoothSco() {
        // The null check lets this run harmlessly after close has dropped the headset.
        if(AndroidVersion.USE_MUSIC_STREAM_FOR_BLUETOOTH == false && headset != null)
        {
        	headset.stopVoiceRecognition();
        }
    }
    
    @Override
    public final void close()
    {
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
                // One slot per bonded device, holding its name or, if that is null, its address;
                // an empty set gives an empty array, and a missing adapter or set gives null.
                String[] deviceStrings = new String[bondedDevices.size()];
    
                int count = 0;
                for(BluetoothDevice device : bondedDevices)
                {
                    String name = device.getName();
                    
                    if (name != null)
                    {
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
        // Built once and cached, so close unregisters the same instance that was registered.
        if (stateReceiver == null)
        {
            stateReceiver = new BroadcastReceiver()
            {
                @Override
                public final void onReceive(Context context, Intent intent)
                {
                    String action = intent.getAction();
                    
                    if (action.equals(BluetoothHeadsetLegacy.ACTION_STATE_CHANGED))
                    {
                        int state = intent.getIntExtra(BluetoothHeadsetLegacy.EXTRA_STATE, -1);
                        log("Bluetooth state changed: " + state);
                        
                        final boolean connected = (state == BluetoothHeadsetLegacy.STATE_CONNECTED);
                        // The listener is told only when the connection flag actually flips.
                        if (mHeadsetConnected != connected)
                        {
                            mHeadsetConnected = connected;
                            if (mListener != null)
                            {
                                mListener.onConnectionStateChanged(getHeadsetState());
                            }
                        }
                    }
                    else if (action.equals(BluetoothHeadsetLegacy.ACTION_AUDIO_STATE_CHANGED))
                    {
                        int state = intent.getIntExtra(BluetoothHeadsetLegacy.EXTRA_AUDIO_STATE, -1);
                        log("Bluetooth audio state changed: " + state);
                    
                        // Only the two final audio states are acted on; a missing extra (-1) or
                        // any other value leaves mAudioConnected unchanged.
                        if (state == BluetoothHeadsetLegacy.AUDIO_STATE_CONNECTED ||
                            state == BluetoothHeadsetLegacy.AUDIO_STATE_DISCONNECTED)
                        {
                            final boolean connected = (state == BluetoothHeadsetLegacy.AUDIO_STATE_CONNECTED);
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
        // Both actions come from the legacy headset class, matching the two branches in onReceive.
        IntentFilter filter = new IntentFilter(BluetoothHeadsetLegacy.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothHeadsetLegacy.ACTION_AUDIO_STATE_CHANGED);
        return filter;
    }
    
    @Override
    protected final void createHeadset()
    {
        // Created on the first call and reused for every later headset instance.
        if (serviceListener == null)
        {
            serviceListener = new VoiceServiceListener(this);
        }

        headset = new BluetoothHeadsetLegacy(mContext, serviceListener);
    }
}
