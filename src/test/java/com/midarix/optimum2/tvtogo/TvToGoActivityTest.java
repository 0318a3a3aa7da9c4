/*
 * Tests the TV-to-go screen. It checks the featured networks and categories, a network's more-info
 * popup that opens the app's store page, the opened network under recently visited on the next
 * visit, and a category opening its network grid. The second test drives
 * LoadDataTVtoGoRecentlyVisited without a screen and checks the order and uniqueness of
 * Utils.recentlyVisitedAppList. Both tests reset static state first.
 */
package com.midarix.optimum2.tvtogo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.TextView;

import com.midarix.optimum2.common.LoadDataTVtoGoRecentlyVisited;
import com.midarix.optimum2.home.HomeActivity;
import com.midarix.optimum2.pojo.TvGoCategory;
import com.midarix.optimum2.utility.Utils;
import com.zentano.unity.mobile.Jobs;
import com.zentano.unity.mobile.R;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TvToGoActivityTest {
	@After
	public void tearDown() {
		Jobs.stop();
	}

	/**
	 * Returns the text of the TextView with this id under v. It throws if the view is missing or
	 * is not a TextView.
	 */
	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void listsNetworksAndCategoriesOpensACategoryAndRecordsAnOpenedNetwork() {
		// a new app process: nothing left in the app's statics (kept while the JVM lives) from earlier screens
		TvToGoCategoryDetailsActivity.setTvassets(null);
		Utils.recentlyVisitedAppList.clear();
		Jobs.signIn(HomeActivity.class);
		// Built through ActivityController so the test can later pause and stop the screen, as
		// when another app comes to the front.
		ActivityController<TvToGoActivity> screen = Robolectric.buildActivity(TvToGoActivity.class).setup();
		Jobs.settle();
		TvToGoActivity tvToGo = screen.get();
		assertEquals("FEATURED NETWORKS", text(tvToGo.getWindow().getDecorView(), R.id.firstTitle));
		AdapterView<?> featured = tvToGo.findViewById(R.id.listview1);
		assertEquals(2, featured.getAdapter().getCount());
		// A width over 100 pixels tells a laid-out tile apart from the padding alone.
		assertTrue(featured.getChildAt(0).getWidth() > 100); // a real tile, not the bare padding
		assertEquals("PREMIUM NETWORKS", text(tvToGo.getWindow().getDecorView(), R.id.categoryTV));

		// a network's more info: open its app
		featured.performItemClick(featured.getChildAt(0), 0, 0);
		Jobs.settle();
		// The more-info popup is taken as the newest window.
		List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
		View popup = windows.get(windows.size() - 1);
		assertEquals("Zentano News GO", text(popup, R.id.tblocked));
		popup.findViewById(R.id.more_info_tvtogo_open_app).performClick();
		Jobs.settle();
		Dialog leaving = ShadowDialog.getLatestDialog();
		// Confirming the leaving dialog is what starts the store page.
		leaving.findViewById(R.id.popup_dialog_ok).performClick();
		Jobs.settle();
		assertEquals("market://details?id=com.zentano.newsgo", Jobs.nextStarted().getDataString());
		screen.pause().stop(); // the store app in front
		Jobs.settle();

		// the next visit (the app's memory of it cleared) shows it among the recently visited, as stored by the back-end
		Utils.recentlyVisitedAppList.clear();
		tvToGo = Jobs.start(TvToGoActivity.class, null);
		AdapterView<?> recent = tvToGo.findViewById(R.id.listview2);
		assertEquals("RECENTLY VISITED", text(tvToGo.getWindow().getDecorView(), R.id.secondTitle));
		// The first recently visited tile is the network opened above.
		assertEquals("Zentano News GO", text(recent.getChildAt(0), R.id.showCallsign));

		// a category opens its networks
		((View) tvToGo.findViewById(R.id.categoryTV).getParent()).performClick();
		// The click above is on the parent of the category title, not on the title view itself.
		TvToGoCategoryDetailsActivity category = Jobs.follow(TvToGoCategoryDetailsActivity.class);
		AdapterView<?> grid = category.findViewById(R.id.tvtogo_asset_grid);
		assertEquals(1, grid.getAdapter().getCount());
		// This category's grid holds exactly one network.
		assertEquals("Zentano Movies GO", grid.getAdapter().getItem(0));
	}

	@Test
	public void aRepeatVisitKeepsEachNetworkOnceMostRecentFirst() {
		Utils.recentlyVisitedAppList.clear();
		LoadDataTVtoGoRecentlyVisited recent = new LoadDataTVtoGoRecentlyVisited(RuntimeEnvironment.getApplication());
		for (String network : List.of("Zentano News GO", "Zentano Movies GO", "Zentano News GO", "Zentano Sports GO")) {
			TvGoCategory opened = new TvGoCategory();
			opened.network = network;
			opened.subscribed = "Y";
			// The flag is set to true again before every call, so all four visits go through the
			// same path.
			recent.yesSelectedFromIntestitial = true;
			recent.recentlyVisitedApp(opened);
		}
		// Trace: News first, then Movies in front of it. The second News moves to the front with
		// no second copy, and Sports goes in front, giving Sports, News, Movies.
		assertEquals(List.of("Zentano Sports GO", "Zentano News GO", "Zentano Movies GO"), Utils.recentlyVisitedAppList);
	}
}
