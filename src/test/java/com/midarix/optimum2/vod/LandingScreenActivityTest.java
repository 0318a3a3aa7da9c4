/*
 * Checks the VOD landing screen after sign-in: the category rows in order, the ribbon's items and
 * item types, and that the ribbon's first child shows the first title. A second test stops the
 * back-end, taps a channel and settles up to 35 times until the full-screen spinner is gone. It
 * then expects that no activity was asked for.
 */
package com.midarix.optimum2.vod;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midarix.optimum2.custom.HorizontalCircularListView;
import com.midarix.optimum2.home.HomeActivity;
import com.zentano.unity.mobile.Jobs;
import com.zentano.unity.mobile.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LandingScreenActivityTest {
	@After
	public void tearDown() {
		Jobs.stop();
	}

	@Test
	public void showsTopCategoriesMostPopularAndForYou() {
		Jobs.signIn(HomeActivity.class);
		LandingScreenActivity landing = Jobs.start(LandingScreenActivity.class, null);
		ViewGroup rows = landing.findViewById(R.id.linearLayout1);
		List<String> categories = new ArrayList<>();
		// Only children that hold a categoryTV count, the same rule that tap uses.
		for (int i = 0; i < rows.getChildCount(); i++)
			if (rows.getChildAt(i).findViewById(R.id.categoryTV) != null)
				categories.add(((TextView) rows.getChildAt(i).findViewById(R.id.categoryTV)).getText().toString());
		assertEquals(List.of("ACTIVE RENTALS", "CART", "MOVIES", "TV SHOWS", "KIDS", "FREE ON DEMAND", "NETWORKS"), categories);

		// the ribbon: most popular first (2 on a phone), then recommendations (3), shown from the left
		HorizontalCircularListView ribbon = landing.findViewById(R.id.listview);
		// Five items: Ocean Runner and Night Shift from most popular, then Ocean Runner, Night
		// Shift and The Last Lighthouse from recommendations. Repeated titles are kept.
		assertEquals(List.of("Ocean Runner", "Night Shift", "Ocean Runner", "Night Shift", "The Last Lighthouse"), AssetsActivityTest.titles(ribbon));
		// Item 1 is the last most-popular item and item 2 the first recommendation, so the view
		// type changes from 1 to 2 at that boundary.
		assertEquals(1, ribbon.getAdapter().getItemViewType(1));
		assertEquals(2, ribbon.getAdapter().getItemViewType(2));
		// Child 0 shows item 0, so the circular list starts at its first item.
		assertEquals("Ocean Runner", ((TextView) ribbon.getChildAt(0).findViewById(R.id.vi_title)).getText().toString());
	}

	@Test
	public void failedChannelTapReleasesTheScreen() {
		Jobs.signIn(HomeActivity.class);
		LandingScreenActivity landing = Jobs.start(LandingScreenActivity.class, null);
		AssetsActivityTest.tap(landing, "NETWORKS");
		ChannelCategoryScreen networks = Jobs.follow(ChannelCategoryScreen.class);
		Jobs.stop(); // the back-end goes away, so the tapped channel's fetch fails
		((ViewGroup) networks.findViewById(R.id.channel_grid)).getChildAt(0).performClick();
		View spinner = networks.findViewById(R.id.progressFullScreenVOD);
		// a refused request fails at once, an unanswered one at the request time-out (30 s)
		for (int i = 0; i < 35 && spinner.getVisibility() != View.GONE; i++)
			Jobs.settle();
		// No screen was started for the failed channel.
		assertNull(Jobs.nextStarted());
		// Fails if all 35 settles ran with the spinner still showing.
		assertEquals(View.GONE, spinner.getVisibility());
	}
}
