/*
 * Checks the live TV captions and second audio dialog on the ZDRAMA channel. Once the player
 * plays, the CC/SAP button opens CCSAPDialog, and its switch and language rows change the player's
 * subtitle state and selected audio track. A second test recreates the activity with the dialog
 * open. It expects the dialog, found again by its tag, to drive the new activity's player.
 */
package com.zentano.unity.mobile.livetv;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListView;

import com.midarix.optimum2.home.HomeActivity;
import com.telvinex.OSMPPlayerImpl.VOCommonPlayerImpl;
import com.zentano.unity.mobile.Jobs;
import com.zentano.unity.mobile.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CCSAPDialogTest {
	@After
	public void tearDown() {
		Players.closeAll();
		Jobs.stop();
	}

	/** Taps the dialog's SAP language (the config asks for the language list). */
	private static void sap(CCSAPDialog dialog, String language) {
		ListView options = dialog.getView().findViewById(R.id.sapoption_list);
		int i = 0;
		// The loop has no bound, so the language must be among the adapter's items.
		while (!language.equals(options.getAdapter().getItem(i)))
			i++;
		// Builds the row's view from the adapter and clicks its sapoption view, so the row does
		// not need to be on screen.
		options.getAdapter().getView(i, null, options).findViewById(R.id.sapoption).performClick();
	}

	private static String audio(VOCommonPlayerImpl player) {
		// Returns the first value of the selected track's properties as the language code, for
		// example "eng".
		return (String) player.getAudioProperty(player.getSelectedAudio()).getValue(0); // "language" comes first
	}

	@Test
	public void captionsAndSecondAudio() {
		HomeActivity home = Jobs.signIn(HomeActivity.class);
		// Runs the services started at sign-in so their data is loaded before live TV opens.
		Jobs.runServices();
		home.openliveTv("ZDRAMA", 4, false);
		LivetvpocActivity live = Players.open(LivetvpocActivity.class);
		Players.until("ZDRAMA plays", () -> Players.playing(live, "/stream/live/ZDRAMA/"));
		VOCommonPlayerImpl player = Players.player(live);
		assertEquals(View.VISIBLE, live.findViewById(R.id.ccsapbutton).getVisibility());
		live.findViewById(R.id.ccsapbutton).performClick();
		// Runs the posted fragment work so the dialog can be found by its tag.
		ShadowLooper.idleMainLooper();
		CCSAPDialog dialog = (CCSAPDialog) live.getFragmentManager().findFragmentByTag(CCSAPDialog.TAG);
		// Before any choice, captions are off and the audio is English.
		assertFalse(player.isSubtitleEnabled());
		assertEquals("eng", audio(player));

		// The two choices are checked together afterwards: subtitles on and audio "spa".
		dialog.ccswitch.onButton.performClick();
		sap(dialog, "Spanish");
		assertTrue(player.isSubtitleEnabled());
		assertEquals("spa", audio(player));

		dialog.ccswitch.offButton.performClick();
		sap(dialog, "English");
		assertFalse(player.isSubtitleEnabled());
		assertEquals("eng", audio(player));
	}

	@Test
	public void dialogStaysWhenTheScreenIsRecreated() {
		HomeActivity home = Jobs.signIn(HomeActivity.class);
		Jobs.runServices();
		home.openliveTv("ZDRAMA", 4, false);
		LivetvpocActivity live = Players.open(LivetvpocActivity.class);
		Players.until("ZDRAMA plays", () -> Players.playing(live, "/stream/live/ZDRAMA/"));
		live.findViewById(R.id.ccsapbutton).performClick();
		ShadowLooper.idleMainLooper();
		LivetvpocActivity again = Players.recreate(live); // e.g. the system's language changed
		Players.until("ZDRAMA plays again", () -> Players.playing(again, "/stream/live/ZDRAMA/"));
		// The dialog is found by the same tag on the new activity's fragment manager, so it came
		// back with the recreated activity.
		sap((CCSAPDialog) again.getFragmentManager().findFragmentByTag(CCSAPDialog.TAG), "Spanish");
		assertEquals("spa", audio(Players.player(again)));
	}
}
