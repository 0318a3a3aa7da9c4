package com.midarix.optimum2.dvr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midarix.optimum2.home.HomeActivity;
import com.zentano.unity.mobile.Jobs;
import com.zentano.unity.mobile.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SetRecordingActivityTest {
	@After
	public void tearDown() {
		Jobs.stop();
	}

	/** Opens the option list of a recording options row and taps the option with the given label. */
	public static void pick(View row, String option) {
		row.performClick();
		Jobs.settle();
		ViewGroup list = ShadowDialog.getLatestDialog().findViewById(R.id.rec_option_vals);
		for (int i = 0; i < list.getChildCount(); i++)
			if (option.equals(((TextView) list.getChildAt(i).findViewById(R.id.label)).getText().toString())) {
				list.getChildAt(i).performClick();
				Jobs.settle();
				return;
			}
		throw new AssertionError("no option " + option);
	}

	private static SetRecordingActivity open() {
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
		assertEquals("5 Episodes", text(set, R.id.dvr_txt_save_data));
		pick(set.findViewById(R.id.dvr_save_holder), "3 Episodes");
		pick(set.findViewById(R.id.dvr_record_holder), "This episode only");
		pick(set.findViewById(R.id.dvr_keep_holder), "7 Days");
		set.findViewById(R.id.dvr_set_rec_done).performClick();
		Jobs.settle();
		assertTrue(set.isFinishing());

		set = open(); // signs in again: the defaults come back from the server
		assertEquals("3 Episodes", text(set, R.id.dvr_txt_save_data));
		pick(set.findViewById(R.id.dvr_record_holder), "This episode only");
		assertEquals("7 Days", text(set, R.id.dvr_txt_keep_data));
	}
}
