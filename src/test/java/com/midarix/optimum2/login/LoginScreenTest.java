/*
 * Tests LoginScreen: the session a successful sign-in stores, the messages for an empty or wrong
 * password, a sign-in with no network, and the TOSWebViewActivity pages that WebAppInterface and
 * the back button lead to. The failure tests call Jobs.startBehindCheck() and then start
 * LoginScreen directly. The signIn helper fills both fields, taps signin and settles, so each
 * assertion sees the result of a whole attempt. The session is read back from the "optimum"
 * preferences and STBHelper.stbList.
 */
package com.midarix.optimum2.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.midarix.optimum2.home.HomeActivity;
import com.midarix.optimum2.moreinfo.STBHelper;
import com.midarix.optimum2.utility.Utils;
import com.zentano.unity.mobile.Jobs;
import com.zentano.unity.mobile.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {
	@After
	public void tearDown() {
		Jobs.stop();
	}

	/** Job 2: sign-in stores the token and boxes, then the IP check opens home. */
	@Test
	public void signsInStoresTheSessionAndOpensHome() {
		HomeActivity home = Jobs.signIn(HomeActivity.class);
		assertNotNull(home);
		SharedPreferences prefs = home.getSharedPreferences("optimum", 0);
		assertTrue(prefs.getBoolean("is_already_login", false));
		assertEquals(Jobs.USER, prefs.getString("logged_in_username", null));
		// The default is "", so a missing token fails in the same way as an empty one.
		assertFalse(prefs.getString("user_auth_token", "").isEmpty());
		// The sign-in must have loaded exactly two boxes.
		assertEquals(2, STBHelper.stbList.size());
		assertFalse(prefs.getBoolean("out_of_home", true));
		// Every captured log message is searched for the literal password=… text, so the password
		// must not appear in any log line.
		assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("password=" + Jobs.PASSWORD))); // kept out of the log
	}

	@Test
	public void anEmptyFieldOrWrongCredentialsShowTheMessageAndStay() {
		Jobs.startBehindCheck();
		LoginScreen login = Jobs.start(LoginScreen.class, null);
		TextView message = (TextView) login.findViewById(R.id.login_message);
		signIn(login, Jobs.USER, "");
		// An empty password is rejected with the null_credentials string.
		assertEquals(login.getString(R.string.null_credentials), message.getText().toString());
		signIn(login, Jobs.USER, "wrong");
		assertEquals("The Optimum ID or password you entered is incorrect.", message.getText().toString());
		// After wrong credentials the password field is emptied and the user ID is left.
		assertEquals("", ((EditText) login.findViewById(R.id.password_text)).getText().toString());
		// Jobs.nextStarted() returns null when no activity was started, so the screen stays on
		// login.
		assertNull(Jobs.nextStarted());
		assertFalse(login.isFinishing());
		// contains is used rather than getString, so even an empty stored token fails the check.
		assertFalse(login.getSharedPreferences("optimum", 0).contains("user_auth_token"));
	}

	@Test
	public void signingInWithoutANetworkLeavesTheFormUsable() {
		Jobs.startBehindCheck();
		LoginScreen login = Jobs.start(LoginScreen.class, null);
		// Utils.networkStatus is a static flag; with it false, the attempt must give back an
		// enabled signin button and a hidden spinner.
		Utils.networkStatus = false;
		signIn(login, Jobs.USER, Jobs.PASSWORD);
		assertTrue(login.findViewById(R.id.signin).isEnabled());
		assertEquals(View.GONE, login.findViewById(R.id.progress_large).getVisibility());
	}

	@Test
	public void backToAppOnAPageTheWebBridgeOpenedReturnsToLogin() {
		Jobs.startBehindCheck();
		// The pending started intent is taken first, so the next one read is the one the back
		// button starts.
		Jobs.nextStarted();
		Intent page = new Intent(RuntimeEnvironment.getApplication(), TOSWebViewActivity.class).putExtra("URL", "http://127.0.0.1/terms");
		Jobs.start(TOSWebViewActivity.class, page).findViewById(R.id.back_button).performClick();
		assertEquals(LoginScreen.class.getName(), Jobs.nextStarted().getComponent().getClassName());
	}

	@Test
	public void aTermsLinkFromAWebPageOpensThatAddress() {
		Jobs.startBehindCheck();
		Jobs.nextStarted();
		new WebAppInterface(Jobs.start(LoginScreen.class, null)).loadTOSWebview("http://127.0.0.1/terms");
		// The page is started from the intent that loadTOSWebview queued.
		TOSWebViewActivity page = Jobs.start(TOSWebViewActivity.class, Jobs.nextStarted());
		String loaded = Shadows.shadowOf((WebView) page.findViewById(R.id.wifiwebview)).getLastLoadedUrl();
		// The loaded address must begin with the given URL followed by "?", that is, with query
		// parameters added.
		assertTrue(loaded, loaded.startsWith("http://127.0.0.1/terms?"));
	}

	private static void signIn(LoginScreen login, String user, String password) {
		((EditText) login.findViewById(R.id.userId_text)).setText(user);
		((EditText) login.findViewById(R.id.password_text)).setText(password);
		login.findViewById(R.id.signin).performClick();
		Jobs.settle();
	}
}
