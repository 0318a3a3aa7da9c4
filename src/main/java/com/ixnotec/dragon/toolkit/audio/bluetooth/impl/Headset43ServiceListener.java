/*
 * Relays BluetoothHeadset_4_3 service binding events into a Bluetooth43 instance. It sets that
 * instance's mServiceConnected and mHeadsetConnected flags and forwards each event to its
 * mListener.
 */
package com.ixnotec.dragon.toolkit.audio.bluetooth.impl;

final class Headset43ServiceListener implements BluetoothHeadset_4_3.ServiceListener
{
    final Bluetooth43 bluetooth;
    
    Headset43ServiceListener(Bluetooth43 bluetooth)
    {
        this.bluetooth = bluetooth;
    }

    @Override
    public final void onServiceConnected(boolean inited)
    {
        bluetooth.log("onServiceConnected(), BluetoothHeadset_4_3 service connected");
        bluetooth.log("onServiceConnected(), mHeadset = " + bluetooth.headset + ", mListener = " + bluetooth.mListener);
        
        // Reports failure when the headset field is null or the service did not initialise;
        // mServiceConnected is left untouched in that case.
        if (bluetooth.headset == null || !inited)
        {
            if (bluetooth.mListener != null)
                bluetooth.mListener.onServiceConnected(false);
        }
        else
        {
            bluetooth.mServiceConnected = true;
            bluetooth.mHeadsetConnected = (bluetooth.headset.getState() == BluetoothHeadset_4_3.STATE_CONNECTED);
            if (bluetooth.mListener != null)
            {
                bluetooth.mListener.onServiceConnected(true);
                // getHeadsetState queries the headset again, so this reports the same live state
                // that was just stored.
                bluetooth.mListener.onConnectionStateChanged(bluetooth.getHeadsetState());
            }
        }
    }

    @Override
    public final void onServiceDisconnected()
    {
        bluetooth.log("BluetoothHeadset_4_3 service disconnected");
        if (bluetooth.mListener != null)
        {
            bluetooth.mListener.onServiceDisconnected();
        }
        // Cleared after the callback, so mListener still sees mServiceConnected as true while
        // handling it.
        bluetooth.mServiceConnected = false;
    }
}
