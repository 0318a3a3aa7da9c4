/*
 * Tests the favourite-channel screen: editing favourites, saving them, reading them back at
 * sign-in and filtering the guide with them. It also checks a Done press made while offline. The
 * static helper choose, used by other settings tests too, clicks a labelled row in a settings list
 * and returns the activity this started, through Jobs.follow.
 */
package com.midarix.optimum2.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.midarix.optimum2.epg.EPGGRIDActivity;
import com.midarix.optimum2.epg.TVGridUtils;
import com.midarix.optimum2.home.HomeActivity;
import com.midarix.optimum2.utility.Utils;
import com.zentano.unity.mobile.Jobs;
import com.zentano.unity.mobile.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class FavouriteChannelsTest {
	@After
	public void tearDown() {
		Jobs.stop();
	}

	/**
	 * Clicks every row whose item equals label, not only the first, then follows to an activity of
	 * type cls. If no row matches, Jobs.follow is still called without anything having been
	 * started.
	 */
	static <T extends Activity> T choose(Activity settings, String label, Class<T> cls) {
		ListView items = settings.findViewById(R.id.settings_list);
		for (int i = 0; i < items.getCount(); i++)
			if (label.equals(items.getItemAtPosition(i)))
				items.performItemClick(null, i, 0);
		return Jobs.follow(cls);
	}

	@Test
	public void addedAndRemovedFavouritesAreSavedAndFilterTheGuide() {
		Jobs.signIn(HomeActivity.class);
		Jobs.runServices();
		MoreSettingsActivity more = choose(Jobs.start(SettingsScreen.class, null), "MORE SETTINGS", MoreSettingsActivity.class);
		FavouriteChannels favourites = choose(more, "FAVORITE CHANNELS", FavouriteChannels.class);
		TextView count = favourites.findViewById(R.id.block_ch);
		assertEquals("Favorite Channels (2)", count.getText().toString()); // the account's ZNEWS and ZSPORT
		ListView channels = favourites.findViewById(R.id.list);
		// Rows are addressed by child index, so these clicks depend on the list order. Turning one
		// favourite off and another on leaves the count at 2.
		channels.getChildAt(3).performClick(); // ZSPORT off
		channels.getChildAt(2).performClick(); // ZKIDS on
		assertEquals("Favorite Channels (2)", count.getText().toString());
		favourites.findViewById(R.id.settings_done).performClick();
		Jobs.settle();
		assertTrue(favourites.isFinishing());

		// Emptying the map means only the next sign-in can fill it again.
		SettingsUtils.favoritesMap.clear();
		Jobs.signIn(HomeActivity.class); // reads them back (GETNETWORKSETTINGS)
		assertEquals(Set.of("ZNEWS", "ZKIDS"), SettingsUtils.favoritesMap.keySet());
		Jobs.runServices();
		EPGGRIDActivity guide = Jobs.start(EPGGRIDActivity.class, null);
		guide.findViewById(R.id.epg_option_touch_img).performClick();
		Jobs.settle();
		// Opens the guide options, picks favourites, then taps the fade layout. Only after that
		// are the master channels read.
		guide.findViewById(R.id.fav).performClick();
		guide.findViewById(R.id.fadePopupLayout).performClick();
		Jobs.settle();
		List<String> shown = new ArrayList<>();
		for (TVGridUtils.Channel ch : guide.mTvGrid.mCalc.masterChannels)
			shown.add(ch.callSign);
		// The guide's channels must be exactly the two favourites, in this order.
		assertEquals(List.of("ZNEWS", "ZKIDS"), shown);
	}

	@Test
	public void doneWithoutNetworkCanBeTappedAgain() {
		Jobs.signIn(HomeActivity.class);
		MoreSettingsActivity more = choose(Jobs.start(SettingsScreen.class, null), "MORE SETTINGS", MoreSettingsActivity.class);
		View done = choose(more, "FAVORITE CHANNELS", FavouriteChannels.class).findViewById(R.id.settings_done);
		// The static network flag is saved and restored around the click, so the offline state
		// lasts only for this one tap.
		boolean online = Utils.networkStatus;
		Utils.networkStatus = false;
		done.performClick(); // nothing sent
		Utils.networkStatus = online;
		// Done must still be enabled after an offline tap, so it can be tapped again.
		assertTrue(done.isEnabled());
	}
}
