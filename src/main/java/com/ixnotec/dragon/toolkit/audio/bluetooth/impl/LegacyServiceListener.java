/*
 * Relays BluetoothHeadsetLegacy service binding events into a LegacyBluetooth instance. It sets
 * that instance's mServiceConnected and mHeadsetConnected flags and forwards each event to its
 * mListener.
 */
package com.ixnotec.dragon.toolkit.audio.bluetooth.impl;

final class LegacyServiceListener implements BluetoothHeadsetLegacy.ServiceListener
{
	final LegacyBluetooth bluetooth;
	
    LegacyServiceListener(LegacyBluetooth bluetooth)
    {
    	this.bluetooth = bluetooth;
    }
    
    @Override
    public final void onServiceConnected()
    {
        bluetooth.log("BluetoothHeadset service connected");

        // A null headset field, as after close, is reported as a failed connection, and
        // mServiceConnected is not set.
        if (bluetooth.headset == null)
        {
            if (bluetooth.mListener != null)
                bluetooth.mListener.onServiceConnected(false);
        }
        else
        {
            bluetooth.mServiceConnected = true;
            bluetooth.mHeadsetConnected = (bluetooth.headset.getState() == BluetoothHeadsetLegacy.STATE_CONNECTED);
            if (bluetooth.mListener != null)
            {
                bluetooth.mListener.onServiceConnected(true);
                // Sent after onServiceConnected(true), so the listener learns that the service is
                // up before it receives the headset state.
                bluetooth.mListener.onConnectionStateChanged(bluetooth.getHeadsetState());
            }
        }
    }
    
    @Override
    public final void onServiceDisconnected()
    {
    	bluetooth.log("BluetoothHeadset service disconnected");
        
        if (bluetooth.mListener != null)
        {
            bluetooth.mListener.onServiceDisconnected();
        }
        
        // Cleared after the callback, so mListener still sees mServiceConnected as true while
        // handling it.
        bluetooth.mServiceConnected = false;
    }	
}
