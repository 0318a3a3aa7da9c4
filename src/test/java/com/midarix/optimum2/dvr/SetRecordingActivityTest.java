/*
 * Opens the DVR recording-options screen. The pick helper changes a row by tapping it, finding the
 * option by its label in the dialog and tapping that. The first test saves series and episode
 * defaults and signs in again to see them return from the server. The second adds a DVR+ box to
 * static STB state before the screen opens, saves the all-rooms playback and checks the request
 * the backend logged.
 */
package com.midarix.optimum2.dvr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midarix.optimum2.custom.LabelImageVO;
import com.midarix.optimum2.home.HomeActivity;
import com.midarix.optimum2.moreinfo.STBHelper;
import com.zentano.unity.mobile.Jobs;
import com.zentano.unity.mobile.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SetRecordingActivityTest {
	@After
	public void tearDown() {
		Jobs.stop();
	}

	/** Opens the option list of a recording options row and taps the option with the given label. */
	public static void pick(View row, String option) {
		// The row's click opens the option dialog that is read next.
		row.performClick();
		Jobs.settle();
		ViewGroup list = ShadowDialog.getLatestDialog().findViewById(R.id.rec_option_vals);
		for (int i = 0; i < list.getChildCount(); i++)
			if (option.equals(((TextView) list.getChildAt(i).findViewById(R.id.label)).getText().toString())) {
				list.getChildAt(i).performClick();
				Jobs.settle();
				// Stops at the first option whose label matches.
				return;
			}
		// A label absent from the dialog fails the test instead of passing silently.
		throw new AssertionError("no option " + option);
	}

	private static SetRecordingActivity open() {
		// Signs in each time, so a second call reloads the defaults.
		Jobs.signIn(HomeActivity.class);
		Jobs.start(DVRLandingScreenActivity.class, null).findViewById(R.id.dvr_category_list3).performClick();
		return Jobs.follow(SetRecordingActivity.class);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void savesSeriesAndEpisodeDefaultsThroughTheNetworkSettings() {
		SetRecordingActivity set = open();
		// The saved-episodes default before any change.
		assertEquals("5 Episodes", text(set, R.id.dvr_txt_save_data));
		pick(set.findViewById(R.id.dvr_save_holder), "3 Episodes");
		// The keep row is set after this choice, and the same order is repeated when the keep
		// value is checked again.
		pick(set.findViewById(R.id.dvr_record_holder), "This episode only");
		pick(set.findViewById(R.id.dvr_keep_holder), "7 Days");
		// Done saves the choices and finishes the screen.
		set.findViewById(R.id.dvr_set_rec_done).performClick();
		Jobs.settle();
		assertTrue(set.isFinishing());

		set = open(); // signs in again: the defaults come back from the server
		assertEquals("3 Episodes", text(set, R.id.dvr_txt_save_data));
		// Picked again before the keep value is read back.
		pick(set.findViewById(R.id.dvr_record_holder), "This episode only");
		assertEquals("7 Days", text(set, R.id.dvr_txt_keep_data));
	}

	@Test
	public void savesTheAllRoomsPlaybackWithTheDvrPlusSerial() {
		Jobs.signIn(HomeActivity.class);
		// The box record and both static flags must be set before the screen starts so that the
		// playback row sees the DVR+.
		LabelImageVO dvrPlus = new LabelImageVO(); // an account with a DVR+ as well
		dvrPlus.deviceType = "DVRPLUS";
		dvrPlus.stbSerialNumber = "M11405TDVRP003";
		STBHelper.stbListInDVR.add(dvrPlus);
		STBHelper.hasDVRPlus = DVRSetRecordingUtils.hasDVRPlus = true;
		Jobs.start(DVRLandingScreenActivity.class, null).findViewById(R.id.dvr_category_list3).performClick();
		SetRecordingActivity set = Jobs.follow(SetRecordingActivity.class);
		pick(set.findViewById(R.id.dvr_plybk_holder), "All Rooms (HD & SD)");
		set.findViewById(R.id.dvr_set_rec_done).performClick();
		Jobs.settle();
		// The settings POST carries the label and the DVR+ serial joined by '|', with the
		// ampersand escaped as &amp; in the body.
		assertTrue(BackendServer.start().requests().stream().anyMatch(r -> r.startsWith("POST /settings/set")
				&& r.contains("<value>All Rooms (HD &amp; SD)|M11405TDVRP003</value>")));
	}
}
