/*
 * Wraps the headset profile proxy for the other Bluetooth classes. The constructor asks the
 * adapter for the proxy, and each outcome (bound, lost, or refused at the start) is posted to the
 * main looper. Only there are the proxy stored and the listener told. getState and getDeviceClass
 * both go through getConnectedDevice, which turns a missing proxy, an empty device list or a
 * SecurityException into null. Callers should expect no device until onServiceConnected(true) has
 * run.
 */
package com.ixnotec.dragon.toolkit.audio.bluetooth.impl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * The headset profile of Android 4.3 and later (BluetoothHeadset through a profile proxy). The
 * service listener hears, on the main thread, when the proxy is bound (true) or could not be
 * (false), and when it is lost; never after close.
 */
final class BluetoothHeadset_4_3
{
    interface ServiceListener
    {
        void onServiceConnected(boolean inited);

        void onServiceDisconnected();
    }

    static final int STATE_CONNECTED = BluetoothProfile.STATE_CONNECTED;
    static final int STATE_DISCONNECTED = BluetoothProfile.STATE_DISCONNECTED;
    static final String ACTION_STATE_CHANGED = BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED;
    static final String EXTRA_STATE = BluetoothProfile.EXTRA_STATE;

    private final BluetoothAdapter adapter;
    private final ServiceListener listener;
    /** The listener is told from the main loop, after the caller has stored this headset. */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothHeadset proxy;
    private boolean closed;

    BluetoothHeadset_4_3(Context context, ServiceListener serviceListener)
    {
        this.listener = serviceListener;
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        this.adapter = (manager != null) ? manager.getAdapter() : BluetoothAdapter.getDefaultAdapter();
        boolean binding = false;
        if (this.adapter != null)
        {
            try
            {
                binding = this.adapter.getProfileProxy(context, new BluetoothProfile.ServiceListener()
                {
                    @Override
                    public void onServiceConnected(int profile, final BluetoothProfile bluetoothProfile)
                    {
                        // The proxy callback can report other profiles; only HEADSET is acted on,
                        // and any other profile is ignored.
                        if (profile != BluetoothProfile.HEADSET)
                        {
                            return;
                        }
                        handler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // If close ran before this posted task, the late proxy is handed
                                // back to the adapter instead of being stored, so it does not stay
                                // bound after close.
                                if (!closed)
                                {
                                    proxy = (BluetoothHeadset) bluetoothProfile;
                                    listener.onServiceConnected(true);
                                }
                                else
                                {
                                    adapter.closeProfileProxy(BluetoothProfile.HEADSET, bluetoothProfile);
                                }
                            }
                        });
                    }

                    @Override
                    public void onServiceDisconnected(int profile)
                    {
                        if (profile != BluetoothProfile.HEADSET)
                        {
                            return;
                        }
                        handler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // The proxy is cleared even after close, so getProxy and
                                // getConnectedDevice stop using a proxy the system has dropped.
                                proxy = null;
                                if (!closed)
                                {
                                    listener.onServiceDisconnected();
                                }
                            }
                        });
                    }
                }, BluetoothProfile.HEADSET);
            }
            catch (SecurityException e)
            {
                // A SecurityException is handled like a refused bind, so the listener still hears
                // false.
                binding = false;
            }
        }
        // With no adapter, or when getProfileProxy returns false, no callback will come. The false
        // outcome is therefore posted to the main loop, the same way a bound proxy is reported.
        if (!binding)
        {
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (!closed)
                    {
                        listener.onServiceConnected(false);
                    }
                }
            });
        }
    }

    /**
     * @return the first connected headset, or null
     */
    BluetoothDevice getConnectedDevice()
    {
        // The proxy is read once into a local, so the null check and the getConnectedDevices call
        // use the same proxy.
        BluetoothHeadset headset = this.proxy;
        if (headset == null)
        {
            return null;
        }
        try
        {
            List<BluetoothDevice> devices = headset.getConnectedDevices();
            // Only the first connected device counts. For example, with two headsets connected,
            // the one at index 0 answers both getState and getDeviceClass.
            return (devices == null || devices.isEmpty()) ? null : devices.get(0);
        }
        catch (SecurityException e)
        {
            return null;
        }
    }

    BluetoothHeadset getProxy()
    {
        return this.proxy;
    }

    /**
     * @return STATE_CONNECTED if a headset is connected, else STATE_DISCONNECTED
     */
    int getState()
    {
        return (getConnectedDevice() != null) ? STATE_CONNECTED : STATE_DISCONNECTED;
    }

    /**
     * @return the device class of the connected headset, or -1 without one
     */
    int getDeviceClass()
    {
        BluetoothDevice device = getConnectedDevice();
        if (device == null)
        {
            return -1;
        }
        try
        {
            BluetoothClass bluetoothClass = device.getBluetoothClass();
            // A device without a BluetoothClass also gives -1, the same value as having no device.
            return (bluetoothClass != null) ? bluetoothClass.getDeviceClass() : -1;
        }
        catch (SecurityException e)
        {
            return -1;
        }
    }

    void close()
    {
        // closed is set before the proxy is released, so tasks still queued on the main loop skip
        // the listener and give back any proxy that arrives late.
        this.closed = true;
        if (this.adapter != null && this.proxy != null)
        {
            this.adapter.closeProfileProxy(BluetoothProfile.HEADSET, this.proxy);
        }
        this.proxy = null;
    }
}
