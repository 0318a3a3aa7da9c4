/*
 * Checks how SplashScreen starts. The application class must come from the manifest and the splash
 * layout must show. Jobs.startBehindCheck must then fetch and store the config, post the device
 * properties to BackendServer, and stop at the app's dialog without asking for another screen. A
 * second start flagged app_crashed must show the same dialog without fetching the config again.
 * assertAppDialog reads the latest dialog that Robolectric recorded.
 */
package com.midarix.optimum2.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.midarix.unity.android.OptimumApplication;
import com.zentano.unity.mobile.Jobs;
import com.zentano.unity.mobile.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
	@After
	public void tearDown() {
		Jobs.stop();
	}

	@Test
	public void startsThroughTheManifestsApplicationAndShowsItsLayout() {
		assertEquals(OptimumApplication.class, RuntimeEnvironment.getApplication().getClass());
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		View layout = splash.findViewById(R.id.splash_layout);
		assertTrue(layout != null && layout.isShown());
	}

	/** Job 1: the config is fetched, decrypted and stored; the device-properties check then stops at the app's dialog. */
	@Test
	public void storesTheConfigThenStopsAtTheDeviceCheckAndShowsTheCrashDialogAfterACrash() {
		SplashScreen splash = Jobs.startBehindCheck();
		// The stored AuthAPI holds the running server's port, which shows the config came from
		// BackendServer and was saved.
		assertEquals("http://127.0.0.1:" + BackendServer.start().port() + "/auth", splash.settings.getString("AuthAPI", null));
		assertTrue(BackendServer.start().requests().stream().anyMatch(r -> r.startsWith("POST /DeviceProperties")));
		assertAppDialog(splash.getString(R.string.msg_universal));
		// No further activity was asked for, so the flow really stops at the dialog.
		assertNull(Jobs.nextStarted());

		// The key is removed so that its absence after the restart proves no config was fetched;
		// commit writes before the restart begins.
		splash.settings.edit().remove("AuthAPI").commit();
		Jobs.start(SplashScreen.class, new Intent(splash, SplashScreen.class).putExtra("app_crashed", true));
		assertAppDialog(splash.getString(R.string.msg_universal));
		assertFalse("no config call after a crash", splash.settings.contains("AuthAPI"));
	}

	static void assertAppDialog(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog != null && dialog.isShowing());
		// Compares the dialog's popup_dialog_text with the text of the given string resource.
		assertEquals(text, ((TextView) dialog.findViewById(R.id.popup_dialog_text)).getText().toString());
	}
}
