/*
 * Checks the VOD cart. A poster dragged from the assets grid onto the cart bar must stay in the
 * cart until it is dragged again. More info asked for while the cart was away must show when the
 * cart resumes. dragFirstToCart fakes a drag with a direct long-click call, then a move and an up
 * event. openCart taps CART on the landing screen and follows to CartActivity's grid.
 */
package com.midarix.optimum2.vod;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.midarix.optimum2.home.HomeActivity;
import com.zentano.unity.mobile.Jobs;
import com.zentano.unity.mobile.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CartActivityTest {
	@After
	public void tearDown() {
		Jobs.stop();
	}

	/** Long-presses the first poster and drops it on the cart bar at the bottom of the screen. */
	static void dragFirstToCart(GridView grid) {
		// The listener must report the long press as handled, or the drag never starts and the
		// test stops here.
		assertTrue(grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0));
		long t = SystemClock.uptimeMillis();
		// Both events share time t; x 10 and y 5000 place the drop at the bottom of the screen, on
		// the cart bar.
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 5000, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 5000, 0));
		Jobs.settle();
	}

	static GridView openCart(LandingScreenActivity landing) {
		AssetsActivityTest.tap(landing, "CART");
		return Jobs.follow(CartActivity.class).findViewById(R.id.asset_grid);
	}

	@Test
	public void addedTitleStaysInTheCartUntilRemoved() {
		Jobs.signIn(HomeActivity.class);
		Intent newReleases = new Intent(RuntimeEnvironment.getApplication(), AssetsActivity.class).putExtra("categoryId", 101L);
		dragFirstToCart(Jobs.start(AssetsActivity.class, newReleases).findViewById(R.id.asset_grid));
		LandingScreenActivity landing = Jobs.start(LandingScreenActivity.class, null);
		GridView cart = openCart(landing);
		// The first poster of category 101, dragged above, is Ocean Runner, and it is the only
		// title in the cart.
		assertEquals(List.of("Ocean Runner"), AssetsActivityTest.titles(cart));

		// Dragging from the cart grid removes the title. The count drops to zero in place, and a
		// newly opened cart is empty too.
		dragFirstToCart(cart);
		assertEquals(0, cart.getAdapter().getCount());
		assertEquals(List.of(), AssetsActivityTest.titles(openCart(landing)));
	}

	/** Back on the cart after the player's more info for a title (as VodPlayerActivity asks), the title's more info shows. */
	@Test
	public void moreInfoAskedFromThePlayerShowsOnTheCart() {
		Jobs.signIn(HomeActivity.class);
		ActivityController<CartActivity> cart = Robolectric.buildActivity(CartActivity.class).setup();
		Jobs.settle();
		// The static fields are set while the cart is paused, and the resume that follows reads
		// them.
		cart.pause();
		CartActivity.setiscart(true);
		CartActivity.vodAssetId = 1001L;
		cart.resume();
		Jobs.settle();
		PopupWindow moreInfo = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Only the latest popup is checked; a null result means none was shown.
		assertTrue(moreInfo != null && moreInfo.isShowing());
	}
}
