/*
 * Checks the feedback screen. With no message it shows a notice and sends nothing. With a message
 * it sends one entry, which BackendServer records as user, address and text joined by bars, with
 * the app version on a new line. The address is sent exactly as typed, plus sign included.
 */
package com.midarix.optimum2.settings;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.midarix.optimum2.home.HomeActivity;
import com.zentano.unity.mobile.Jobs;
import com.zentano.unity.mobile.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
	@After
	public void tearDown() {
		Jobs.stop();
	}

	/**
	 * Returns the text of the latest dialog's message view. It throws NullPointerException if no
	 * dialog has been shown.
	 */
	static String dialogText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.popup_dialog_text)).getText().toString();
	}

	@Test
	public void sendsTextAndAddressButRefusesAnEmptyText() {
		Jobs.signIn(HomeActivity.class);
		FeedbackActivity feedback = FavouriteChannelsTest.choose(Jobs.start(SettingsScreen.class, null), "FEEDBACK", FeedbackActivity.class);
		((EditText) feedback.findViewById(R.id.emailaddress)).setText("demo@example.com");
		feedback.findViewById(R.id.emailsendbutton).performClick();
		Jobs.settle();
		assertEquals(feedback.getString(R.string.feedback_msg_notEntered), dialogText());
		// An empty list shows that the refused attempt left nothing recorded on the server.
		assertEquals(List.of(), BackendServer.start().feedback());

		((EditText) feedback.findViewById(R.id.emailtext)).setText("Love the guide & search");
		feedback.findViewById(R.id.emailsendbutton).performClick();
		Jobs.settle();
		// The ampersand arrives unescaped, and after sending, the dialog shows the
		// valid_emailAddress string.
		assertEquals(List.of("demo|demo@example.com|Love the guide & search\nAppVersion:4.6.2.1"), BackendServer.start().feedback());
		assertEquals(feedback.getString(R.string.valid_emailAddress), dialogText());
	}

	@Test
	public void sendsAnAddressWithAPlusSignAsTyped() {
		Jobs.signIn(HomeActivity.class);
		FeedbackActivity feedback = FavouriteChannelsTest.choose(Jobs.start(SettingsScreen.class, null), "FEEDBACK", FeedbackActivity.class);
		((EditText) feedback.findViewById(R.id.emailaddress)).setText("demo+tv@example.com");
		((EditText) feedback.findViewById(R.id.emailtext)).setText("Love the guide");
		feedback.findViewById(R.id.emailsendbutton).performClick();
		Jobs.settle();
		assertEquals(List.of("demo|demo+tv@example.com|Love the guide\nAppVersion:4.6.2.1"), BackendServer.start().feedback());
	}
}
