/*
 * Tracks a headset through BluetoothHeadsetLegacy and opens and closes its audio link through
 * AudioManager's SCO calls. createHeadset pairs the headset with a LegacyServiceListener, which
 * sets the service and headset flags when the service binds. The receiver registered for
 * createFilter's actions then updates mHeadsetConnected from legacy headset broadcasts and
 * mAudioConnected from AudioManager SCO broadcasts, notifying mListener only on change. close
 * unregisters the receiver and releases the headset.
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

import java.util.Set;

/**
 * Bluetooth implementation that tracks the headset through the legacy headset
 * API and opens the audio link through AudioManager's SCO calls.
 */
final class LegacyBluetooth extends Bluetooth
{
    /**
     * Package-visible so LegacyServiceListener can read it; null until createHeadset runs and
     * again after close.
     */
    BluetoothHeadsetLegacy headset;
    private AudioManager audioManager;
    private BroadcastReceiver stateReceiver;
    private BluetoothHeadsetLegacy.ServiceListener serviceListener;
    
    public LegacyBluetooth(Context context, HeadsetStateListener developListener)
    {
        super(context, developListener);
        audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Reports the cached flag set by the service listener or the receiver, without querying the
     * headset.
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
        // Fixed to the voice call stream whatever the headset or link state.
        return Audio.VOICE_CALL_STREAM;
    }    

    @Override
    public final int getRecordingSource()
    {
        return Audio.DEFAULT_AUDIO_SOURCE;
    }
    
    @Override
    public final boolean startBluetoothSco()
    {
        // Only requests the link and leaves setBluetoothScoOn untouched. The result arrives later
        // as ACTION_SCO_AUDIO_STATE_CHANGED, so true is returned either way.
        audioManager.startBluetoothSco();
        
        Log.d("DMT-Bluetooth", "called void mAudioManager.startBluetoothSco");

        return true;
    }
    
    @Override
    public final void stopBluetoothSco()
    {
    	audioManager.stopBluetoothSco();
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
                    
                    log("onReceive(), action = " + action);
                    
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
                    else if (action.equals(AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED))
                    {
                        int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
                        log("Bluetooth audio state changed: " + state);
                    
                        // Final SCO states are acted on and -1 (extra absent) counts as
                        // disconnected; values such as SCO_AUDIO_STATE_CONNECTING are ignored.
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
    protected final void createHeadset()
    {
        // Created on the first call and reused for every later headset instance.
        if (serviceListener == null)
        {
            serviceListener = new LegacyServiceListener(this);
        }

        headset = new BluetoothHeadsetLegacy(mContext, serviceListener);
    }

    @Override
    protected final IntentFilter createFilter()
    {
        // Mixes the legacy headset action with AudioManager's SCO action, matching the two
        // branches in onReceive.
        IntentFilter filter = new IntentFilter(BluetoothHeadsetLegacy.ACTION_STATE_CHANGED);
        filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED);
        return filter;
    }    
}
