package com.zentano.unity.mobile.livetv;

import static org.junit.Assert.*;

import com.midarix.optimum2.home.HomeActivity;
import com.midarix.optimum2.outputprotection.DeviceProperties;
import com.midarix.optimum2.outputprotection.VOCNotifier;
import com.zentano.unity.mobile.Jobs;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowLooper;

/**
 * Output protection (VOCNotifier, OptimumDisplayListenerHandler): a second display connected while live TV plays ends
 * the process, as the players' output-protection listener says (System.exit(1)). The exit is refused here and recorded,
 * so that the JVM lives on. The device-properties check refuses behind the start, so the test gives VOCNotifier the
 * properties of a supported (STREAM) device, as that check's answer would.
 */
@RunWith(RobolectricTestRunner.class)
public class OutputProtectionTest {
	@After
	public void tearDown() {
		Players.closeAll();
		System.setSecurityManager(null);
		VOCNotifier.reset(); // as a new process: no device properties
		Jobs.stop();
	}

	@Test
	public void secondDisplayEndsPlayback() {
		HomeActivity home = Jobs.signIn(HomeActivity.class);
		Jobs.runServices();
		home.openliveTv("ZNEWS", 2, false);
		LivetvpocActivity live = Players.open(LivetvpocActivity.class);
		Players.until("ZNEWS plays", () -> Players.playing(live, "/stream/live/ZNEWS/"));
		List<Integer> exits = new ArrayList<>();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exits.add(status);
				throw new SecurityException("exit refused by the test");
			}
		});
		VOCNotifier.completeInit(new DeviceProperties(DeviceProperties.CertStatus.STREAM, null, null, null, null, null, null));
		ShadowLooper.idleMainLooper();
		assertTrue(exits.isEmpty());
		ShadowDisplayManager.addDisplay("w1920dp-h1080dp");
		ShadowLooper.idleMainLooper();
		assertEquals(List.of(1), exits);
	}
}
