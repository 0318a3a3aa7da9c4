/*
 * Drives the VOD category screens through their views and gives the other VOD tests their helpers.
 * tap clicks a landing row by its title, titles reads an adapter's items as titles, and option
 * picks a row in the options popup. One test walks the landing categories into their screens and
 * checks the listed titles, then switches to list view and the subscribed filter. The other stores
 * list view as a preference, starts the cart update that a drop starts, and checks that the list
 * adapter marks the asset.
 */
package com.midarix.optimum2.vod;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Adapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.midarix.optimum2.asynctasks.CartUpdateTask;
import com.midarix.optimum2.custom.AssetListAdapter;
import com.midarix.optimum2.home.HomeActivity;
import com.midarix.optimum2.pojo.Asset;
import com.zentano.unity.mobile.Jobs;
import com.zentano.unity.mobile.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AssetsActivityTest {
	@After
	public void tearDown() {
		Jobs.stop();
	}

	/** Taps the category row with this title, as the user would. */
	static void tap(Activity a, String title) {
		// Only children that hold a categoryTV count as rows; the null check skips any other
		// child.
		ViewGroup rows = a.findViewById(R.id.linearLayout1);
		for (int i = 0; i < rows.getChildCount(); i++) {
			TextView tv = rows.getChildAt(i).findViewById(R.id.categoryTV);
			if (tv != null && tv.getText().toString().equals(title)) {
				// Clicks the row itself, then settles so any activity it starts is recorded before
				// the caller follows it.
				rows.getChildAt(i).performClick();
				Jobs.settle();
				return;
			}
		}
		// Reached only when no row's text equals the title exactly, case included.
		fail("no row " + title);
	}

	/**
	 * Reads the adapter's items rather than the visible child views, so items off screen are
	 * listed too.
	 */
	static List<String> titles(AdapterView<?> v) {
		List<String> out = new ArrayList<>();
		Adapter a = v.getAdapter();
		for (int i = 0; i < a.getCount(); i++)
			out.add(a.getItem(i) instanceof Asset ? ((Asset) a.getItem(i)).title : String.valueOf(a.getItem(i)));
		return out;
	}

	/** Opens the options panel, taps one of its rows and closes it (choices apply on close). */
	static void option(AssetsActivity a, int row) {
		a.findViewById(R.id.epg_option_touch_img).performClick();
		PopupWindow panel = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The row is looked up in the popup's content view, not in the activity.
		panel.getContentView().findViewById(row).performClick();
		panel.dismiss();
		Jobs.settle();
	}

	@Test
	public void categoriesOpenTheirScreensAndAssetsFollowFilterAndView() {
		Jobs.signIn(HomeActivity.class);
		LandingScreenActivity landing = Jobs.start(LandingScreenActivity.class, null);
		tap(landing, "TV SHOWS");
		SeriesCategoryScreen series = Jobs.follow(SeriesCategoryScreen.class);
		assertEquals(List.of("Harbor Lights"), titles(series.findViewById(R.id.asset_grid)));
		tap(landing, "NETWORKS");
		ChannelCategoryScreen networks = Jobs.follow(ChannelCategoryScreen.class);
		assertEquals(List.of("Zentano Movies", "Zentano Kids"), titles(networks.findViewById(R.id.channel_grid)));
		tap(landing, "MOVIES");
		// MOVIES opens CategoryDetailsActivity, whose own rows are tapped with the same helper.
		tap(Jobs.follow(CategoryDetailsActivity.class), "NEW RELEASES");
		AssetsActivity assets = Jobs.follow(AssetsActivity.class);
		assertEquals(List.of("Ocean Runner", "The Last Lighthouse", "Night Shift"), titles(assets.findViewById(R.id.asset_grid)));

		option(assets, R.id.listview);
		// In list view the grid is gone from the layout, so only asset_list holds the three
		// titles.
		assertNull(assets.findViewById(R.id.asset_grid));
		assertEquals(3, titles(assets.findViewById(R.id.asset_list)).size());
		option(assets, R.id.subscribed);
		// The subscribed filter keeps only Night Shift out of the three titles.
		assertEquals(List.of("Night Shift"), titles(assets.findViewById(R.id.asset_list)));
	}

	@Test
	public void anAssetDroppedOnTheCartInListViewIsMarkedInTheList() {
		Jobs.signIn(HomeActivity.class);
		Jobs.runServices(); // the base data, the cart among it
		// The stored assetView value must make AssetsActivity open in list view, because
		// asset_list is read below.
		RuntimeEnvironment.getApplication().getSharedPreferences("vod_filter_prefs", 0).edit().putInt("assetView", 2).commit();
		tap(Jobs.start(LandingScreenActivity.class, null), "MOVIES");
		tap(Jobs.follow(CategoryDetailsActivity.class), "NEW RELEASES");
		AssetsActivity assets = Jobs.follow(AssetsActivity.class);
		AdapterView<?> list = assets.findViewById(R.id.asset_list);
		String id = ((Asset) list.getAdapter().getItem(0)).id;
		new CartUpdateTask(assets, id, assets, 1).execute(); // what dropping the row on the cart starts
		Jobs.settle();
		// The check is made on the same adapter read before the task, so that adapter must update
		// in place.
		assertTrue(((AssetListAdapter) list.getAdapter()).isAssetInCart(id));
	}
}
