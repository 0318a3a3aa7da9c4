/*
 * Signs in, opens the video-on-demand landing screen and taps the first ribbon asset to get its
 * more-info popup. It checks the title, the info line and the button labels. Then it adds the
 * asset to the cart, checks that the button's label flips, and opens the CART category to find
 * exactly that asset.
 */
package com.midarix.optimum2.asynctasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.midarix.optimum2.home.HomeActivity;
import com.midarix.optimum2.vod.CartActivity;
import com.midarix.optimum2.vod.LandingScreenActivity;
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
public class VODMoreInfoHelperTest {
	@After
	public void tearDown() {
		Jobs.stop();
	}

	/** The labels of the more info popup's action buttons. */
	private static List<String> buttons(View more) {
		// Only visible TextView children of the button row are collected, in layout order.
		List<String> out = new ArrayList<>();
		ViewGroup row = more.findViewById(R.id.vbuttons);
		for (int i = 0; i < row.getChildCount(); i++)
			if (row.getChildAt(i) instanceof TextView && row.getChildAt(i).getVisibility() == View.VISIBLE)
				out.add(((TextView) row.getChildAt(i)).getText().toString());
		return out;
	}

	@Test
	public void showsTheAssetWithTheButtonsItAllowsAndAddsItToTheCart() {
		Jobs.signIn(HomeActivity.class);
		LandingScreenActivity landing = Jobs.start(LandingScreenActivity.class, null);
		AdapterView<?> ribbon = landing.findViewById(R.id.listview);
		ribbon.performItemClick(ribbon.getChildAt(0), 0, 0); // Ocean Runner, a rental with a preview
		Jobs.settle();
		// The popup is found through the application's shadow as the latest popup window, not
		// through the activity.
		View more = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("Ocean Runner", ((TextView) more.findViewById(R.id.desc)).getText().toString());
		assertEquals("1h 52m, PG-13", ((TextView) more.findViewById(R.id.info)).getText().toString());
		List<String> buttons = buttons(more);
		// Only the prefix of the preview button is checked; the rest of the label is not fixed.
		assertTrue(buttons.get(0).startsWith("Preview on "));
		assertEquals(List.of("Order $4.99", "Add To Cart", "Rate It"), buttons.subList(1, buttons.size()));

		// The button found by id 100 is looked up again after the tap, and its label must have
		// changed to the remove action.
		more.findViewById(100).performClick(); // Add To Cart
		Jobs.settle();
		assertEquals("Remove From Cart", ((TextView) more.findViewById(100)).getText().toString());

		// Walks the landing screen's category rows and clicks the one whose categoryTV reads
		// "CART". Rows without a categoryTV are skipped by the null check.
		ViewGroup rows = landing.findViewById(R.id.linearLayout1);
		for (int i = 0; i < rows.getChildCount(); i++)
			if (rows.getChildAt(i).findViewById(R.id.categoryTV) != null
					&& "CART".equals(((TextView) rows.getChildAt(i).findViewById(R.id.categoryTV)).getText().toString()))
				rows.getChildAt(i).performClick();
		AdapterView<?> cart = Jobs.follow(CartActivity.class).findViewById(R.id.asset_grid);
		// The cart holds one item, and the adapter's item is the title string itself.
		assertEquals(1, cart.getAdapter().getCount());
		assertEquals("Ocean Runner", cart.getAdapter().getItem(0));
	}
}
