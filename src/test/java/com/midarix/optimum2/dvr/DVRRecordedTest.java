/*
 * Exercises the DVR screens after sign-in. The landing screen shows the box name and a use
 * percentage. The recorded list is newest first, re-sorts by content rating and erases two ticked
 * recordings after confirmation. The second test runs SetPairingTask on the landing screen and on
 * the recorded list, and checks that each screen's progress bar ends up hidden.
 */
package com.midarix.optimum2.dvr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.midarix.optimum2.asynctasks.SetPairingTask;
import com.midarix.optimum2.home.HomeActivity;
import com.zentano.unity.mobile.Jobs;
import com.zentano.unity.mobile.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DVRRecordedTest {
	@After
	public void tearDown() {
		Jobs.stop();
	}

	/**
	 * Reads the left text of the first line of each row currently attached to the list.
	 */
	private static List<String> titles(DVRRecorded r) {
		List<String> t = new ArrayList<>();
		ViewGroup list = r.findViewById(R.id.dvr_list);
		for (int i = 0; i < list.getChildCount(); i++)
			t.add(((TextView) list.getChildAt(i).findViewById(R.id.dvr_list_row_line_1_left_text)).getText().toString());
		return t;
	}

	@Test
	public void landingListsSortsAndErasesRecordings() {
		Jobs.signIn(HomeActivity.class);
		DVRLandingScreenActivity landing = Jobs.start(DVRLandingScreenActivity.class, null);
		assertEquals("Living Room", ((TextView) landing.findViewById(R.id.dvrlandingscreen_header_picker)).getText().toString());
		// The percentage must be one or two digits without a leading zero, from 1% to 99%.
		assertTrue(((TextView) landing.findViewById(R.id.progress_percentage)).getText().toString().matches("[1-9]\\d?%"));

		landing.findViewById(R.id.dvr_category_list1).performClick();
		DVRRecorded rec = Jobs.follow(DVRRecorded.class);
		// Kept so later checks can refer to the recording whose title the test does not fix.
		List<String> byDate = titles(rec);
		assertEquals(3, byDate.size());
		assertEquals("Paper Planes", byDate.get(2)); // newest first: it was recorded two days ago

		long t = SystemClock.uptimeMillis();
		// Only ACTION_DOWN is sent; that alone must open the sort dialog read next.
		rec.findViewById(R.id.date_picker_click_layout).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		ListView sorts = ShadowDialog.getLatestDialog().findViewById(R.id.dvr_values);
		// The sort option's view is built from the adapter and clicked directly.
		sorts.getAdapter().getView(2, null, sorts).performClick(); // Content Rating
		Jobs.settle();
		// The rating order puts the unnamed recording from the date order (index 1) last.
		assertEquals(List.of("Paper Planes", "Harbor Lights", byDate.get(1)), titles(rec)); // PG, TV-14, R

		rec.findViewById(R.id.dvr_edit).performClick();
		ViewGroup list = rec.findViewById(R.id.dvr_list);
		// Ticks the first two rows, which after the rating sort are the PG and TV-14 recordings.
		for (int i = 0; i < 2; i++)
			((ViewGroup) list.getChildAt(i).findViewById(R.id.dvr_list_row_check_box_layout)).getChildAt(0).performClick();
		rec.findViewById(R.id.dvr_delete_button).performClick();
		// The deletion only happens after the confirmation dialog's yes button is pressed.
		ShadowDialog.getLatestDialog().findViewById(R.id.popup_dialog_yes).performClick();
		Jobs.settle();
		// Only the R-rated recording remains.
		assertEquals(List.of(byDate.get(1)), titles(rec));
	}

	@Test
	public void pairingFromDvrScreensHidesTheirProgressBar() {
		Jobs.signIn(HomeActivity.class);
		DVRLandingScreenActivity landing = Jobs.start(DVRLandingScreenActivity.class, null);
		// The activity is passed both as context and as the task's listener; after settling, the
		// full-screen DVR bar must be gone.
		new SetPairingTask(landing, 0, landing).execute();
		Jobs.settle();
		assertEquals(View.GONE, landing.findViewById(R.id.progressFullScreenDVR).getVisibility());

		landing.findViewById(R.id.dvr_category_list1).performClick();
		DVRRecorded rec = Jobs.follow(DVRRecorded.class);
		// The same task run from the recorded list hides that screen's own progress bar.
		new SetPairingTask(rec, 0, rec).execute();
		Jobs.settle();
		assertEquals(View.GONE, rec.findViewById(R.id.dvr_recorded_progress_bar).getVisibility());
	}
}
