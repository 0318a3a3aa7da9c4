/*
 * Robolectric tests of the headset audio routes. Every listener callback is appended to ev as a
 * string, state is driven by configuring shadow adapter and headset objects and by sending
 * broadcasts, and each step waits with Tk.await until ev reaches a given size. The final assertion
 * on the whole list therefore checks both the order and the content of the callbacks across the
 * SCO, voice recognition and legacy routes.
 */
package com.ixnotec.dragon.toolkit.audio.bluetooth.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.ixnotec.dragon.toolkit.Tk;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(manifest = Config.NONE)
public class BluetoothTest {
    /**
     * The tests wait on ev.size() thresholds, so any extra or missing callback shifts every later
     * wait and the final comparison.
     */
    final List<String> ev = new ArrayList<>();
    final HeadsetStateListener listener = new HeadsetStateListener() {
        public void onConnectionStateChanged(int s) { ev.add("connection " + s); }
        public void onAudioStateChanged(int s) { ev.add("audio " + s); }
        public void onServiceConnected(boolean c) { ev.add("service " + c); }
        public void onServiceDisconnected() { ev.add("service lost"); }
    };

    /**
     * No cloud is started here; stop() tolerates its null fields.
     */
    @After public void tearDown() { Tk.stop(); }

    /** A bonded, connected headset: its service connects, and SCO audio is routed through SCO or voice recognition; the legacy route connects too. */
    @Test
    public void routesAudioToHeadset() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // The shadow headset reports the device as connected, the adapter lists it as bonded, and
        // registering the proxy makes the adapter hand this headset to any HEADSET profile
        // request.
        BluetoothHeadset headset = Shadow.newInstanceOf(BluetoothHeadset.class);
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(headset).addConnectedDevice(device);
        shadowOf(adapter).setBondedDevices(Set.of(device));
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, headset);

        // Passing false selects the SCO-based route; the assertion pins that create() returns
        // Bluetooth43 under this runtime.
        Bluetooth sco = Bluetooth.create(app, listener, false);
        assertTrue(sco instanceof Bluetooth43);
        sco.start();
        // Two events are awaited: "service true" from the proxy connection, then "connection 1"
        // for the connected device.
        Tk.await("service", () -> ev.size() >= 2);
        assertEquals(1, sco.getBondedDevices().length);
        assertTrue(sco.startBluetoothSco());
        // The SCO route learns of audio from this AudioManager broadcast, which should add "audio
        // 1" and make getAudioState() return 1.
        app.sendBroadcast(new Intent(AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED).putExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_CONNECTED));
        Tk.await("SCO audio", () -> ev.size() >= 3);
        assertEquals(1, sco.getAudioState());
        sco.stopBluetoothSco();
        sco.close();

        // The proxy is registered again before each new route. The second test shows that close()
        // leaves no active HEADSET proxy behind, so each route must be able to obtain it afresh.
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, headset);
        Bluetooth vr = new BluetoothVoiceRecognition(app, listener);
        vr.start();
        Tk.await("voice recognition service", () -> ev.size() >= 5);
        assertTrue(vr.startBluetoothSco());
        // The voice recognition route reports audio through the headset's own audio-state
        // broadcast rather than the SCO one.
        app.sendBroadcast(new Intent(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED).putExtra(BluetoothProfile.EXTRA_STATE, BluetoothHeadset.STATE_AUDIO_CONNECTED));
        Tk.await("voice recognition audio", () -> ev.size() >= 6);
        vr.close();
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, headset);
        Bluetooth legacy = new LegacyBluetooth(app, listener);
        legacy.start();
        // The legacy route only adds a service and a connection event, so the count goes from 6 to
        // 8, with no audio event.
        Tk.await("legacy service", () -> ev.size() >= 8);
        legacy.close();
        // Three "service true"/"connection 1" pairs, one per route, with "audio 1" only after the
        // SCO and voice recognition routes.
        assertEquals(List.of("service true", "connection 1", "audio 1", "service true", "connection 1", "audio 1", "service true", "connection 1"), ev);
    }

    /** A headset closed before its profile proxy is delivered gives the proxy back. */
    @Test
    public void closeBeforeServiceReleasesProxy() {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, Shadow.newInstanceOf(BluetoothHeadset.class));
        BluetoothHeadset_4_3 headset = new BluetoothHeadset_4_3(app, new BluetoothHeadset_4_3.ServiceListener() {
            public void onServiceConnected(boolean inited) { ev.add("service " + inited); }
            public void onServiceDisconnected() { ev.add("service lost"); }
        });
        // close() runs before the main looper is idled, so the proxy's service-connected callback
        // has not been delivered yet. After idling, the listener must have received nothing and
        // the proxy must be given back.
        headset.close();
        ShadowLooper.idleMainLooper();
        assertFalse(shadowOf(adapter).hasActiveProfileProxy(BluetoothProfile.HEADSET));
        assertEquals(List.of(), ev);
    }
}
