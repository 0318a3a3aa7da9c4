/*
 * Tests the channel info popup opened from the guide grid through
 * mTvGrid.displayChannelInfoPopupAutomation. It checks the callsign, description and HD mark, and
 * follows the On Demand archive to a programme's more-info and its episodes. A second test covers
 * the Add FAV button. popup() settles and returns the latest popup window's content, so each call
 * gives whichever popup opened last. Both tests run Jobs.runServices() for guide data before
 * starting EPGGRIDActivity.
 */
package com.midarix.optimum2.moreinfo.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.midarix.optimum2.epg.EPGGRIDActivity;
import com.midarix.optimum2.home.HomeActivity;
import com.midarix.optimum2.settings.SettingsUtils;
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
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ChannelInfoTest {
	@After
	public void tearDown() {
		Jobs.stop();
	}

	private static View popup() {
		Jobs.settle();
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheChannelAndItsArchiveWhoseMoreInfoListsTheEpisodes() {
		Jobs.signIn(HomeActivity.class);
		Jobs.runServices(); // guide data
		EPGGRIDActivity guide = Jobs.start(EPGGRIDActivity.class, null);
		guide.mTvGrid.displayChannelInfoPopupAutomation(2);
		View info = popup();
		assertEquals("ZNEWS", text(info, R.id.callsign));
		assertEquals(View.GONE, info.findViewById(R.id.OnDemandArchive).getVisibility()); // no archive
		guide.mTvGrid.displayChannelInfoPopupAutomation(4);
		info = popup();
		assertEquals("ZDRAMA", text(info, R.id.callsign));
		assertEquals("Scripted drama and reality series.", text(info, R.id.chn_desc));
		assertEquals(View.VISIBLE, info.findViewById(R.id.hd_indicator).getVisibility());

		info.findViewById(R.id.OnDemandArchive).performClick();
		// The archive opens a new popup, so popup() is called again to reach archive_prg_list.
		ListView programs = popup().findViewById(R.id.archive_prg_list);
		// The first archive row is built through getView and clicked at position 0 with id 0.
		programs.performItemClick(programs.getAdapter().getView(0, null, programs), 0, 0);
		View more = popup();
		assertTrue(text(more, R.id.desc).startsWith("Harbor Lights"));
		((ViewGroup) more.findViewById(R.id.LL1)).getChildAt(0).performClick(); // Episodes & More
		// After the tap, the episodes list is the first child of the flipper's current page.
		AdapterView<?> episodes = (AdapterView<?>) ((ViewGroup) ((ViewFlipper) more.findViewById(R.id.vf_Data)).getCurrentView()).getChildAt(0);
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < episodes.getAdapter().getCount(); i++)
			titles.add(text(episodes.getAdapter().getView(i, null, episodes), R.id.moreinfo_episode_title));
		// List equality checks order too, so the three episodes must be listed in exactly this
		// sequence.
		assertEquals(List.of("Harbor Lights: Low Tide", "Harbor Lights: Fog Warning", "Harbor Lights: The Keeper"), titles);
	}

	@Test
	public void addFavCreatesTheFavouritesMapWhenThereIsNoneYet() {
		Jobs.signIn(HomeActivity.class);
		Jobs.runServices(); // guide data
		EPGGRIDActivity guide = Jobs.start(EPGGRIDActivity.class, null);
		guide.mTvGrid.displayChannelInfoPopupAutomation(4);
		Button fav = popup().findViewById(R.id.fav_button);
		assertEquals("Add FAV", fav.getText().toString());
		// The current map is kept so the finally block can put it back.
		Map<String, Integer> favourites = SettingsUtils.favoritesMap;
		SettingsUtils.favoritesMap = null; // not created yet
		try {
			fav.performClick();
			Jobs.settle();
			assertEquals("Remove FAV", fav.getText().toString());
			// Set.of equality requires ZDRAMA to be the only key in the map the click created.
			assertEquals(Set.of("ZDRAMA"), SettingsUtils.favoritesMap.keySet());
		} finally {
			// The saved map is restored only if favoritesMap is still null; a map created by the
			// click stays in place.
			if (SettingsUtils.favoritesMap == null)
				SettingsUtils.favoritesMap = favourites;
		}
	}
}
