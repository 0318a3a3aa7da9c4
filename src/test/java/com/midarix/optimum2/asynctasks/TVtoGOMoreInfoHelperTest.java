/*
 * Signs in, opens the TV-to-go screen and taps networks to check the more-info window each one
 * opens. The helper reads the newest window's title and the labels of its visible buttons. The
 * test first checks a network on the main list. It then follows the premium category's screen,
 * where only the app button is expected.
 */
package com.midarix.optimum2.asynctasks;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.TextView;

import com.midarix.optimum2.home.HomeActivity;
import com.midarix.optimum2.tvtogo.TvToGoActivity;
import com.midarix.optimum2.tvtogo.TvToGoCategoryDetailsActivity;
import com.zentano.unity.mobile.Jobs;
import com.zentano.unity.mobile.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TVtoGOMoreInfoHelperTest {
	@After
	public void tearDown() {
		Jobs.stop();
	}

	/** Taps a network and returns its more info's title and the labels of the buttons shown. */
	private static List<String> open(AdapterView<?> networks, int i) {
		// Clicks the child at index i and passes i as both the position and the id.
		networks.performItemClick(networks.getChildAt(i), i, i);
		Jobs.settle();
		List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
		// The last window view is taken as the newest one, the more-info window just opened.
		View more = windows.get(windows.size() - 1);
		// The title comes first in the returned list, followed by the button labels.
		List<String> out = new ArrayList<>(List.of(((TextView) more.findViewById(R.id.tblocked)).getText().toString()));
		// Reads both the action-button row and the parental-controls row. Only visible TextViews
		// count, and their labels are trimmed.
		for (ViewGroup row : List.<ViewGroup>of(more.findViewById(R.id.vbuttons), more.findViewById(R.id.more_info_parental_controls_layout)))
			for (int k = 0; k < row.getChildCount(); k++)
				if (row.getChildAt(k) instanceof TextView && row.getChildAt(k).getVisibility() == View.VISIBLE)
					out.add(((TextView) row.getChildAt(k)).getText().toString().trim());
		return out;
	}

	@Test
	public void showsEachNetworkWithTheButtonsItAllows() {
		Jobs.signIn(HomeActivity.class);
		TvToGoActivity tvToGo = Jobs.start(TvToGoActivity.class, null);
		// The first network shows its title plus two buttons.
		assertEquals(List.of("Zentano News GO", "Watch on", "Open App"), open(tvToGo.findViewById(R.id.listview1), 0));

		((View) tvToGo.findViewById(R.id.categoryTV).getParent()).performClick(); // Premium Networks: on demand only
		// Jobs.follow picks up the activity the category click started.
		TvToGoCategoryDetailsActivity premium = Jobs.follow(TvToGoCategoryDetailsActivity.class);
		// The first premium network offers only the app button.
		assertEquals(List.of("Zentano Movies GO", "Open App"), open(premium.findViewById(R.id.tvtogo_asset_grid), 0));
	}
}
