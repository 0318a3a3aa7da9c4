/*
 * Tests sign-out from the main menu. It opens the home CustomSlidingDrawer, taps settings to reach
 * SettingsScreen, and taps settings_signout. It then checks that LoginScreen follows, that the
 * "optimum" preferences neither mark the user as logged in nor hold user_auth_token, and that both
 * home and settings are finishing.
 */
package com.midarix.optimum2.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.midarix.optimum2.home.HomeActivity;
import com.midarix.optimum2.mainmenu.CustomSlidingDrawer;
import com.midarix.optimum2.settings.SettingsScreen;
import com.zentano.unity.mobile.Jobs;
import com.zentano.unity.mobile.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignOutTest {
	@After
	public void tearDown() {
		Jobs.stop();
	}

	/** Job 4: main menu, Settings, Sign out: the session is cleared, the open screens close and login is shown. */
	@Test
	public void signOutFromTheMenuClearsTheSessionAndReturnsToLogin() {
		HomeActivity home = Jobs.signIn(HomeActivity.class);
		((CustomSlidingDrawer) home.findViewById(R.id.drawer)).open();
		home.findViewById(R.id.relativeLayout_settings).performClick();
		SettingsScreen settings = Jobs.follow(SettingsScreen.class);
		settings.findViewById(R.id.settings_signout).performClick();
		Jobs.settle();
		assertNotNull(Jobs.follow(LoginScreen.class));
		SharedPreferences prefs = home.getSharedPreferences("optimum", 0);
		// The default is true, so only a stored false passes.
		assertFalse(prefs.getBoolean("is_already_login", true));
		assertFalse(prefs.contains("user_auth_token"));
		// The && requires both the home and settings activities to be finishing.
		assertTrue(home.isFinishing() && settings.isFinishing());
	}
}
