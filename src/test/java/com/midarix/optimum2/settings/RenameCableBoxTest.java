/*
 * Renames a cable box from the Cable Box Names list. The new name is then checked in three places:
 * the box record kept by BackendServer, a freshly started names list, and STBHelper.stbList.
 * boxName reads the first label of a row by child index, so it needs that row to be laid out.
 */
package com.midarix.optimum2.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.midarix.optimum2.home.HomeActivity;
import com.midarix.optimum2.moreinfo.STBHelper;
import com.zentano.unity.mobile.Jobs;
import com.zentano.unity.mobile.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class RenameCableBoxTest {
	@After
	public void tearDown() {
		Jobs.stop();
	}

	static String boxName(CableBoxNames names, int row) {
		// getChildAt returns null for a row that is not on screen, which would end here in
		// NullPointerException.
		return ((TextView) ((ListView) names.findViewById(R.id.settings_list)).getChildAt(row).findViewById(R.id.settings_list_label1)).getText().toString();
	}

	@Test
	public void newNameIsSavedAndShownInTheBoxLists() {
		Jobs.signIn(HomeActivity.class);
		MoreSettingsActivity more = FavouriteChannelsTest.choose(Jobs.start(SettingsScreen.class, null), "MORE SETTINGS", MoreSettingsActivity.class);
		CableBoxNames names = FavouriteChannelsTest.choose(more, "CABLE BOX NAMES", CableBoxNames.class);
		assertEquals("Bedroom", boxName(names, 1));
		((ListView) names.findViewById(R.id.settings_list)).getChildAt(1).findViewById(R.id.renametext).performClick();
		RenameCableBox rename = Jobs.follow(RenameCableBox.class);
		((EditText) rename.findViewById(R.id.renameEditText)).setText("Den");
		rename.findViewById(R.id.DoneButton).performClick();
		Jobs.settle();
		assertTrue(rename.isFinishing());
		// The box record keeps the name before a bar and other fields after it, so only the
		// leading name is checked.
		assertTrue(BackendServer.start().box("M11405TSTB0002").startsWith("Den|"));
		assertEquals("Den", boxName(Jobs.start(CableBoxNames.class, null), 1));
		// The shared box list holds this box at index 1, matching row 1 of the names list.
		assertEquals("Den", STBHelper.stbList.get(1).getText());
	}
}
