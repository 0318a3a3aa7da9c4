/*
 * Opens the FAQ, a linked FAQ page, the support-app dialog, the service page and the terms page
 * from settings and login. Each time it checks the URL the web view loaded and that this URL
 * answers with HTTP 200. The helpers page and tapLink are shared with other tests in the package.
 * page opens a real HTTP connection to the server the URL names. The second test recreates
 * SupportAppIntegration while its dialog is up, then checks that the dialog fragment is gone and
 * that the button still works.
 */
package com.midarix.optimum2.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.midarix.optimum2.home.HomeActivity;
import com.midarix.optimum2.login.LoginScreen;
import com.midarix.optimum2.login.TOSWebViewActivity;
import com.midarix.optimum2.login.WebAppInterface;
import com.midarix.optimum2.utility.OptimumSupportDialogFragment;
import com.zentano.unity.mobile.Jobs;
import com.zentano.unity.mobile.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class FAQActivityTest {
	@After
	public void tearDown() {
		Jobs.stop();
	}

	/** The page the screen's web view loads, after checking that the stand-in serves it. */
	static String page(Activity screen, int webView) throws Exception {
		// The shadow's last loaded URL is what the WebView was asked to show. Nothing is rendered
		// here.
		String url = Shadows.shadowOf((WebView) screen.findViewById(webView)).getLastLoadedUrl();
		// A real connection is opened, and the URL is the failure message, so a failure names the
		// page.
		assertEquals(url, 200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
		// Strips a trailing time query made of digits so the result can be compared with a fixed
		// address. A URL without it is returned unchanged.
		return url.replaceAll("\\?time=\\d+$", "");
	}

	/**
	 * Fires the first ClickableSpan in the text. It throws ArrayIndexOutOfBoundsException if the
	 * text has no span, and ClassCastException if the text is not Spanned.
	 */
	static void tapLink(TextView text) {
		((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
	}

	@Test
	public void faqTermsAndSupportPagesOpen() throws Exception {
		Jobs.signIn(HomeActivity.class);
		// The base comes from the FAQPage preference with /web/faq replaced by /web/. Every page
		// expected below is this base plus a suffix: faq, faq-recordings, service or terms.
		String base = Jobs.start(SettingsScreen.class, null).getSharedPreferences("optimum", 0).getString("FAQPage", "").replace("/web/faq", "/web/");
		FAQActivity faq = FavouriteChannelsTest.choose(Jobs.start(SettingsScreen.class, null), "FAQ", FAQActivity.class);
		assertEquals(base + "faq", page(faq, R.id.eula_view));
		// Calls the JavaScript bridge directly, as the page itself would, to open another FAQ page
		// in FAQWebViewActivity.
		new WebAppInterface(faq).loadFAQWebview(base + "faq-recordings"); // a link on the FAQ page
		assertEquals(base + "faq-recordings", page(Jobs.follow(FAQWebViewActivity.class), R.id.wifiwebview));

		SupportAppIntegration support = FavouriteChannelsTest.choose(Jobs.start(SettingsScreen.class, null), "OPTIMUM SUPPORT APP", SupportAppIntegration.class);
		support.findViewById(R.id.buttonShowApp).performClick();
		Jobs.settle();
		ShadowDialog.getLatestDialog().findViewById(R.id.support_app_yes).performClick(); // not installed: its store page
		assertEquals("market://details?id=com.zentano.unity.support", Jobs.nextStarted().getDataString());
		tapLink(support.findViewById(R.id.description)); // service plans
		assertEquals(base + "service", page(Jobs.follow(TOSWebViewActivity.class), R.id.wifiwebview));

		tapLink(Jobs.start(LoginScreen.class, null).findViewById(R.id.toc_text)); // terms of use
		assertEquals(base + "terms", page(Jobs.follow(TOSWebViewActivity.class), R.id.wifiwebview));
	}

	/** The support app dialog is showing when the screen is made again (a rotation): no crash, and the app still opens. */
	@Test
	public void supportDialogSurvivesTheScreenBeingMadeAgain() {
		Jobs.signIn(HomeActivity.class);
		ActivityController<SupportAppIntegration> screen = Robolectric.buildActivity(SupportAppIntegration.class).setup();
		screen.get().findViewById(R.id.buttonShowApp).performClick();
		Jobs.settle();
		screen.recreate();
		Jobs.settle();
		// After recreate, the fragment manager holds no dialog under
		// OptimumSupportDialogFragment.TAG.
		assertNull(screen.get().getFragmentManager().findFragmentByTag(OptimumSupportDialogFragment.TAG));
		screen.get().findViewById(R.id.buttonShowApp).performClick();
		Jobs.settle();
		while (Jobs.nextStarted() != null) ; // what the sign-in left asked for
		// The drain loop above empties the queue of started intents, so the next nextStarted
		// returns what this tap asks for.
		ShadowDialog.getLatestDialog().findViewById(R.id.support_app_yes).performClick();
		assertEquals("market://details?id=com.zentano.unity.support", Jobs.nextStarted().getDataString());
	}
}
