/*
 * Opens the manage-DVR screen from the DVR landing screen and reads the box's pie-chart labels. It
 * checks that the available share is 100 minus the recorded share. It then opens the overview list
 * and checks that its single box shows the same recorded value.
 */
package com.midarix.optimum2.dvr;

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

@RunWith(RobolectricTestRunner.class)
public class Pie3dActivityTest {
	@After
	public void tearDown() {
		Jobs.stop();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void manageDvrAndOverviewShowTheBoxSpaceUse() {
		Jobs.signIn(HomeActivity.class);
		// The fourth category entry leads to the pie-chart screen.
		Jobs.start(DVRLandingScreenActivity.class, null).findViewById(R.id.dvr_category_list4).performClick();
		Pie3dActivity pie = Jobs.follow(Pie3dActivity.class);
		View chart = pie.findViewById(R.id.graph_wrapper);
		assertEquals("Living Room", text(chart, R.id.dvr_name));
		String used = text(chart, R.id.recorded_text).replace("Recorded: ", "");
		assertTrue(used.matches("[1-9]\\d?%"));
		// Derived from the recorded value; for example "Recorded: 37%" requires "Available: 63%".
		assertEquals("Available: " + (100 - Integer.parseInt(used.replace("%", ""))) + "%", text(chart, R.id.available_text));

		pie.findViewById(R.id.dvr_overview).performClick();
		ListView boxes = Jobs.follow(OverviewActivity.class).findViewById(R.id.overview_list);
		// The account shows one box, so the overview has one row, built here through the adapter.
		assertEquals(1, boxes.getAdapter().getCount());
		View row = boxes.getAdapter().getView(0, null, boxes);
		assertEquals(used, text(row, R.id.recorded1));
	}
}
