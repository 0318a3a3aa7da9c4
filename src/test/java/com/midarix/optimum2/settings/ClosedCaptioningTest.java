/*
 * Checks that the closed-captioning toggle and the secondary audio language are sent to the back
 * end when Done is pressed, and how each one comes back later. The first test saves both, clears
 * the in-memory language, signs in again and reads the check mark off the language list. The
 * second test saves a language before any has been read back and checks SettingsUtils directly.
 * FavouriteChannelsTest.choose is reused to reach the SAP screen from the settings list.
 */
package com.midarix.optimum2.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.midarix.optimum2.home.HomeActivity;
import com.zentano.unity.mobile.Jobs;
import com.zentano.unity.mobile.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ClosedCaptioningTest {
	@After
	public void tearDown() {
		Jobs.stop();
	}

	@Test
	public void captionsAndAudioLanguageAreSavedAndShownAgain() {
		Jobs.signIn(HomeActivity.class);
		ClosedCaptioning captions = Jobs.start(ClosedCaptioning.class, null);
		captions.findViewById(R.id.ontoggle_cc).performClick();
		captions.findViewById(R.id.Closed_Captioning_done).performClick();
		Jobs.settle();
		assertTrue(captions.isFinishing());
		// The POST body is matched as raw text, so it must contain the CC setting element with the
		// value ON exactly as written.
		assertTrue(BackendServer.start().requests().stream().anyMatch(r -> r.startsWith("POST /settings/set") && r.contains("name=\"CC\"><value>ON</value>")));
		// from API 19 the app takes captions from the system, so a sign-in does not read CC back: it is kept for the session
		assertEquals("Closed Captioning ON", ((TextView) Jobs.start(ClosedCaptioning.class, null).findViewById(R.id.Closed_Captioning_info)).getText().toString());
		SapVideoDescription audio = FavouriteChannelsTest.choose(Jobs.start(SettingsScreen.class, null), "SAP/VIDEO DESCRIPTION", SapVideoDescription.class);
		ListView languages = audio.findViewById(R.id.sap_list);
		assertEquals("Spanish", languages.getItemAtPosition(1));
		// Row 1 is Spanish, as asserted just above. Passing its child view and position 1 mimics a
		// real tap.
		languages.performItemClick(languages.getChildAt(1), 1, 1);
		audio.findViewById(R.id.Sap_Description_done).performClick();
		Jobs.settle();
		assertTrue(audio.isFinishing());

		// Clearing the static makes the next sign-in the only source of the language checked
		// below.
		SettingsUtils.secondary_audio_lang = null;
		Jobs.signIn(HomeActivity.class); // reads it back (GETNETWORKSETTINGS)
		languages = FavouriteChannelsTest.choose(Jobs.start(SettingsScreen.class, null), "SAP/VIDEO DESCRIPTION", SapVideoDescription.class).findViewById(R.id.sap_list);
		// Row 0 must be unchecked and row 1 checked. Only these two rows are examined.
		for (int i = 0; i < 2; i++) // the check mark is on Spanish
			assertEquals(i == 1, languages.getChildAt(i).findViewById(R.id.sap_check_icon).getVisibility() == View.VISIBLE);
	}

	@Test
	public void audioLanguageIsSavedWhenNoneWasReadYet() {
		Jobs.signIn(HomeActivity.class);
		SettingsUtils.secondary_audio_lang = null; // the settings not read back
		SapVideoDescription audio = FavouriteChannelsTest.choose(Jobs.start(SettingsScreen.class, null), "SAP/VIDEO DESCRIPTION", SapVideoDescription.class);
		ListView languages = audio.findViewById(R.id.sap_list);
		languages.performItemClick(languages.getChildAt(1), 1, 1);
		audio.findViewById(R.id.Sap_Description_done).performClick();
		Jobs.settle();
		assertTrue(audio.isFinishing());
		// Choosing row 1 stores the code es in the shared static, even though the static was null
		// beforehand.
		assertEquals("es", SettingsUtils.secondary_audio_lang);
	}
}
