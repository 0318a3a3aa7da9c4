/*
 * Checks that a title ordered through VODParser's "order" request is listed under ACTIVE RENTALS,
 * and that the ribbon's more info then offers restart instead of the cart. The rentals grid is
 * read empty first. The order is then built by hand as an AssetDetailsVO with one unpurchased
 * movie video. The category is tapped again, so a new ActiveRentalsActivity loads the list after
 * the order.
 */
package com.midarix.optimum2.vod;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.AdapterView;

import com.midarix.optimum2.asynctasks.VODMoreInfoHelper;
import com.midarix.optimum2.home.HomeActivity;
import com.midarix.optimum2.pojo.AssetDetailsVO;
import com.midarix.optimum2.pojo.AssetVideos;
import com.midarix.optimum2.sax.parser.VODParser;
import com.zentano.unity.mobile.Jobs;
import com.zentano.unity.mobile.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActiveRentalsActivityTest {
	@After
	public void tearDown() {
		Jobs.stop();
	}

	@Test
	public void titleOrderedThroughThePlayRequestIsListed() {
		Jobs.signIn(HomeActivity.class);
		LandingScreenActivity landing = Jobs.start(LandingScreenActivity.class, null);
		AssetsActivityTest.tap(landing, "ACTIVE RENTALS");
		// Jobs.follow starts the activity that the tap asked for; its list must be empty before
		// the order.
		assertEquals(List.of(), AssetsActivityTest.titles(Jobs.follow(ActiveRentalsActivity.class).findViewById(R.id.asset_grid)));

		// the player's play request for the movie of Ocean Runner (asset 1001), ordering it
		AssetDetailsVO oceanRunner = new AssetDetailsVO();
		AssetVideos movie = new AssetVideos();
		movie.type = "MOVIE";
		movie.pid = "zentano.com";
		movie.paid = "ZNT1001M";
		oceanRunner.videos = List.of(movie);
		oceanRunner.purchased = "false";
		// The order counts as placed when the returned data holds a purchaseId.
		assertNotNull(new VODParser(oceanRunner, RuntimeEnvironment.getApplication(), false, "order").getData().get("purchaseId"));

		AssetsActivityTest.tap(landing, "ACTIVE RENTALS");
		assertEquals(List.of("Ocean Runner"), AssetsActivityTest.titles(Jobs.follow(ActiveRentalsActivity.class).findViewById(R.id.asset_grid)));

		AdapterView<?> ribbon = landing.findViewById(R.id.listview); // its more info offers Restart, no longer the cart
		// Clicks the ribbon's first item, at position 0, which opens the more info popup read
		// below.
		ribbon.performItemClick(ribbon.getChildAt(0), 0, 0);
		Jobs.settle();
		// The popup is the latest PopupWindow that the application shadow recorded.
		View more = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertNotNull(more.findViewById(VODMoreInfoHelper.BTN_RESTART_PHONE_ID));
		assertNull(more.findViewById(VODMoreInfoHelper.BTN_CART_ID));
	}
}
