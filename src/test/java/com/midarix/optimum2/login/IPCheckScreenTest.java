/*
 * Tests a relaunch through IPCheckScreen, with fromWhere set to SplashScreen, after a first
 * sign-in. At home it must reach HomeActivity, keep the stored user_auth_token and leave
 * out_of_home false. Once BackendServer reports the user out of home, the same intent must reach
 * TvToGoActivity with out_of_home true. Both launches reuse one Intent and one preferences object.
 */
package com.midarix.optimum2.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;

import com.midarix.optimum2.home.HomeActivity;
import com.midarix.optimum2.tvtogo.TvToGoActivity;
import com.zentano.unity.mobile.Jobs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class IPCheckScreenTest {
	@After
	public void tearDown() {
		Jobs.stop();
	}

	/** Job 3: a relaunch signs in with the stored token, runs the IP check and lands in or out of home. */
	@Test
	public void signsInWithTheStoredTokenAndLandsByTheIpCheck() {
		HomeActivity first = Jobs.signIn(HomeActivity.class);
		SharedPreferences prefs = first.getSharedPreferences("optimum", 0);
		String token = prefs.getString("user_auth_token", null);
		Intent relaunch = new Intent(first, IPCheckScreen.class).putExtra("fromWhere", "SplashScreen");

		Jobs.start(IPCheckScreen.class, relaunch);
		assertNotNull(Jobs.follow(HomeActivity.class));
		// The token from the first sign-in must be unchanged after the relaunch.
		assertEquals(token, prefs.getString("user_auth_token", null));
		// The default is true, so only a stored false passes.
		assertFalse(prefs.getBoolean("out_of_home", true));

		BackendServer.start().setOutOfHome(true);
		Jobs.start(IPCheckScreen.class, relaunch);
		assertNotNull(Jobs.follow(TvToGoActivity.class));
		// The default is false here, so only a stored true passes.
		assertTrue(prefs.getBoolean("out_of_home", false));
	}
}
