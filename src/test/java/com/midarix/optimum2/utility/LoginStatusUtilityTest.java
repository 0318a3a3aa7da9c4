/*
 * Checks how broadcasts drive the IP check that writes the "out_of_home" preference. Each test
 * signs in up to HomeActivity, has BackendServer report out of home, clears Utils.networkStatus,
 * makes AsyncTask work run inline, sends a broadcast, and settles the main looper before reading
 * the preference. A connectivity change must set the flag. A screen-off broadcast must leave both
 * the flag and networkStatus false.
 */
package com.midarix.optimum2.utility;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.midarix.optimum2.home.HomeActivity;
import com.zentano.unity.mobile.Jobs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginStatusUtilityTest {
	@After
	public void tearDown() {
		// Stops the back-end server that Jobs.signIn started, so each test starts with a new one.
		Jobs.stop();
	}

	/**
	 * Job 5: a restored connection makes NetworkBroadcastReceiver re-run the IP check (LoginStatusUtility.ipCheck).
	 * The check runs as soon as it is started, so it sends nothing unless the network flag was set before.
	 */
	@Test
	public void aNetworkChangeReRunsTheIpCheck() {
		HomeActivity home = Jobs.signIn(HomeActivity.class);
		SharedPreferences prefs = home.getSharedPreferences("optimum", Context.MODE_PRIVATE);
		// After sign-in the stored flag is false; the default of true makes a missing key fail
		// here as well.
		assertFalse(prefs.getBoolean("out_of_home", true));
		BackendServer.start().setOutOfHome(true);
		Utils.networkStatus = false;
		// AsyncTask work now runs on the calling thread, so the check's task finishes within the
		// broadcast and settle instead of waiting on a background executor.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Jobs.settle();
		// The default is false, so only a stored true passes.
		assertTrue(prefs.getBoolean("out_of_home", false));
	}

	@Test
	public void theScreenTurningOffWhileOfflineStartsNoIpCheck() {
		HomeActivity home = Jobs.signIn(HomeActivity.class);
		SharedPreferences prefs = home.getSharedPreferences("optimum", Context.MODE_PRIVATE);
		BackendServer.start().setOutOfHome(true);
		Utils.networkStatus = false;
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		home.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		Jobs.settle();
		// Both values are unchanged, so nothing set networkStatus or the flag after the screen-off
		// broadcast.
		assertFalse(Utils.networkStatus);
		assertFalse(prefs.getBoolean("out_of_home", true));
	}
}
