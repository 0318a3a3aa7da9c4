package com.midarix.optimum2.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.TextView;

import com.midarix.optimum2.login.IPCheckScreen;
import com.midarix.optimum2.pojo.TvGoCategory;
import com.zentano.unity.mobile.Jobs;
import com.zentano.unity.mobile.R;
import com.zentano.unity.mobile.livetv.LivetvpocActivity;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	@After
	public void tearDown() {
		Jobs.stop();
	}

	/** The row's header, and its items (at least one). */
	static AdapterView<?> row(HomeActivity home, int header, int gallery, String title) {
		assertEquals(title, ((TextView) home.findViewById(header)).getText().toString());
		AdapterView<?> g = home.findViewById(gallery);
		assertTrue(title, g.getAdapter().getCount() > 0);
		return g;
	}

	/** The app started again with its saved sign-in: the IP check, then home (through TV to Go when it lands there). */
	static HomeActivity restart() {
		Jobs.start(IPCheckScreen.class, new Intent(RuntimeEnvironment.getApplication(), IPCheckScreen.class).putExtra("fromWhere", "SplashScreen"));
		HomeActivity home = Jobs.follow(HomeActivity.class);
		return home != null ? home : Jobs.start(HomeActivity.class, null);
	}

	@Test
	public void showsTheRowsAndOpensTheMoreInfoOfATappedItem() throws Exception {
		// first sign-in at home: for you and most watched
		HomeActivity home = Jobs.signIn(HomeActivity.class);
		AdapterView<?> forYou = row(home, R.id.gallery1text, R.id.gallery1, "RECOMMENDATIONS");
		row(home, R.id.gallery2text, R.id.gallery2, "MOST WATCHED");
		forYou.performItemClick(forYou.getChildAt(1), 1, 1);
		Jobs.settle();
		List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
		View popup = windows.get(windows.size() - 1);
		String tapped = ((TextView) forYou.getChildAt(1).findViewById(R.id.textViewTitle)).getText().toString();
		assertTrue(tapped, tapped.startsWith(((TextView) popup.findViewById(R.id.desc)).getText().toString()));

		// a channel watched, then home again: recently viewed
		Jobs.runServices();
		home.openliveTv("ZSPORT", 11, false);
		Robolectric.buildActivity(LivetvpocActivity.class, Jobs.nextStarted()).setup();
		for (int i = 0; i < 400 && !home.getSharedPreferences("optimum", 0).getString(Jobs.USER + "recent_viewed_chn", "").contains("ZSPORT"); i++) {
			ShadowLooper.idleMainLooper(); // the player's timers keep the looper busy
			Thread.sleep(50);
		}
		Jobs.nextStarted();
		AdapterView<?> recent = row(restart(), R.id.gallery2text, R.id.gallery2, "RECENTLY VIEWED");
		assertEquals("ZSPORT", ((RecentlyViewedBean) recent.getAdapter().getItem(0)).channelCallsign);

		// away from home: TV to Go, or best bets when TV to Go is off
		BackendServer.start().setOutOfHome(true);
		AdapterView<?> tvToGo = row(restart(), R.id.gallery1text, R.id.gallery1, "TV to GO Featured Networks");
		assertEquals("Zentano News GO", ((TvGoCategory) tvToGo.getAdapter().getItem(0)).network);
		assertTrue(tvToGo.getChildAt(0).getWidth() > 100); // a real tile, not the bare padding
		BackendServer.start().setTvToGoEnabled(false);
		Jobs.startBehindCheck();
		Jobs.nextStarted();
		row(restart(), R.id.gallery1text, R.id.gallery1, "BEST BETS");
	}

	@Test
	public void showsTheMessageWhenTheTvToGoOverlayCannotOpen() throws Exception {
		HomeActivity home = Jobs.signIn(HomeActivity.class);
		java.lang.reflect.Method show = HomeActivity.class.getDeclaredMethod("showErrorDialog", String.class);
		show.setAccessible(true);
		show.invoke(home, "(Error TV102)"); // what the TV to Go tile's tap shows when the overlay throws
		Jobs.settle();
		assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void readsTheTvToGoNetworksOfAResponseWithoutMessages() {
		String response = "{\"categories\":[{\"Category\":\"Featured\",\"networks\":[{\"providerID\":\"znews\",\"network\":\"Zentano News GO\","
				+ "\"description\":\"News\",\"subscribed\":\"Y\",\"WebsiteStreams\":\"Y\",\"logo\":\"znews.png\",\"recentLogoName\":\"znews.png\","
				+ "\"androidPackageName\":\"com.zentano.news\",\"AndroidStoreURL\":\"store\",\"websiteURL\":\"web\"}]}]}";
		List<TvGoCategory> networks = new TvtoGoHomeParser(RuntimeEnvironment.getApplication()).getNetworkCategories(response);
		assertEquals("Zentano News GO", networks == null ? null : networks.get(0).network);
	}
}
