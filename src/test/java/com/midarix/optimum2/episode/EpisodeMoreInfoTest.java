/*
 * Tests the programme more-info popup opened from a home For You tile: its channel and
 * description, its three tabs, the user's star rating and the critic rating. The helpers act as a
 * user would and call Jobs.settle() before any view is read. openMoreInfo and text are
 * package-visible so SetRecordingOptionsPopupTest can reuse them. Each test signs in afresh, and
 * tearDown calls Jobs.stop() after every test.
 */
package com.midarix.optimum2.episode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.midarix.optimum2.home.ForYouImageAdapter;
import com.midarix.optimum2.home.HomeActivity;
import com.zentano.unity.mobile.Jobs;
import com.zentano.unity.mobile.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EpisodeMoreInfoTest {
	@After
	public void tearDown() {
		Jobs.stop();
	}

	/** Taps the home screen's For You tile of the given programme and returns the more info popup's view. */
	static View openMoreInfo(HomeActivity home, String title) {
		// gallery1 is the home row whose adapter holds the For You items searched below.
		AdapterView<?> forYou = home.findViewById(R.id.gallery1);
		List<?> items = ((ForYouImageAdapter) forYou.getAdapter()).resultList;
		// This is a linear search by exact Title; if no item matches, i runs past the end and
		// items.get throws IndexOutOfBoundsException, which fails the test instead of looping.
		int i = 0;
		while (!title.equals(((com.midarix.optimum2.pojo.FORYOU) items.get(i)).Title))
			i++;
		// The tile view is built fresh from the adapter, so the tapped item need not be one of the
		// gallery's laid-out children; the position and the id passed are both i.
		forYou.performItemClick(forYou.getAdapter().getView(i, null, forYou), i, i);
		Jobs.settle();
		// The popup is found as the latest popup window recorded for the application, so any popup
		// opened after this one would be returned in its place.
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/**
	 * Throws ClassCastException if id is not a TextView, and NullPointerException if v has no view
	 * with that id.
	 */
	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Taps a tab (1 more like this, 2 more episodes, 3 other showings) and returns the page it shows. */
	private static View tab(View more, int id) {
		more.findViewById(id).performClick();
		Jobs.settle();
		// The page is whatever the vf_Data flipper shows after the click, so the result is only
		// right if the tab's click switched the flipper.
		return ((ViewFlipper) more.findViewById(R.id.vf_Data)).getCurrentView();
	}

	private static List<String> strip(View page, int id) {
		// The page's first child is taken to be the list.
		AdapterView<?> list = (AdapterView<?>) ((ViewGroup) page).getChildAt(0);
		List<String> t = new ArrayList<>();
		// Rows come from getView with a null convertView and are counted by the adapter, so every
		// item is read, not just the rows on screen.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			t.add(text(list.getAdapter().getView(i, null, list), id));
		return t;
	}

	/** Gives the programme {@code n} stars in its Rate popup and confirms with OK. */
	private static void rate(View more, int n) {
		more.findViewById(4).performClick(); // Rate
		Dialog rate = ShadowDialog.getLatestDialog();
		RatingBar stars = rate.findViewById(R.id.ratingbar);
		stars.setRating(n);
		// setRating on its own reports the change with fromUser false, so the listener is also
		// called directly with fromUser true, as a touch would call it.
		stars.getOnRatingBarChangeListener().onRatingChanged(stars, n, true);
		rate.findViewById(R.id.ok).performClick();
		Jobs.settle();
	}

	@Test
	public void showsDetailsShowingsEpisodesAndLikesAndKeepsTheRatingGiven() {
		HomeActivity home = Jobs.signIn(HomeActivity.class);
		View more = openMoreInfo(home, "Harbor Lights");
		assertEquals("ZDRAMA", text(more, R.id.chn_data));
		assertTrue(text(more, R.id.pgm_description).startsWith("A lighthouse keeper"));

		assertEquals("4 ZDRAMA", text(tab(more, 3), R.id.channel_info_row1));
		List<String> episodes = strip(tab(more, 2), R.id.moreinfo_episode_callsign);
		// The size check keeps allMatch from passing on an empty list, where it returns true.
		assertTrue(episodes.size() > 1 && episodes.stream().allMatch("ZDRAMA"::equals));
		assertTrue(strip(tab(more, 1), R.id.moreinfo_strip_title).contains("Code Nine"));

		rate(more, 4);
		long t = SystemClock.uptimeMillis();
		// The popup is closed with a single ACTION_DOWN touch at (1, 1), not a click; downTime and
		// eventTime are both t.
		more.findViewById(R.id.close_program_more_info).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));

		// Reopening builds a new popup, so the 4 read from its small bar must come from the rating
		// saved earlier.
		more = openMoreInfo(home, "Harbor Lights");
		assertEquals(4f, ((RatingBar) more.findViewById(R.id.ratingbar_Small)).getRating(), 0);
	}

	@Test
	public void okConfirmsAnExistingRatingUnchanged() {
		HomeActivity home = Jobs.signIn(HomeActivity.class);
		View more = openMoreInfo(home, "Harbor Lights");
		rate(more, 3);

		// The Rate dialog is opened a second time, now with a rating of 3 already given, and OK is
		// pressed without touching the stars; the dialog must still close.
		more.findViewById(4).performClick();
		Dialog rate = ShadowDialog.getLatestDialog();
		rate.findViewById(R.id.ok).performClick();
		Jobs.settle();
		assertFalse(rate.isShowing());
	}

	@Test
	public void criticRatingOfSevenAndAHalfShowsThreeStars() {
		View more = openMoreInfo(Jobs.signIn(HomeActivity.class), "Harbor Lights"); // critic 7.5 of 10
		// A delta of 0 means the critic bar must show exactly 3.
		assertEquals(3f, ((RatingBar) more.findViewById(R.id.rating_bar_small_critic)).getRating(), 0);
	}
}
