/*
 * Drives SearchScreen under Robolectric from a typed query to its result folder, then a more-info
 * popup, the back button and a cleared field. Along the way it checks list rows, headers and the
 * requests BackendServer has recorded. Each interaction is followed by Jobs.settle before any
 * assertion, so queued work has run first. tearDown calls Jobs.stop after the test.
 */
package com.midarix.optimum2.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.midarix.optimum2.home.HomeActivity;
import com.midarix.optimum2.pojo.IndividualSearchResult;
import com.zentano.unity.mobile.Jobs;
import com.zentano.unity.mobile.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest {
	@After
	public void tearDown() {
		Jobs.stop();
	}

	/**
	 * Casts the adapter item at position i to IndividualSearchResult, so a list holding any other
	 * item type throws ClassCastException here.
	 */
	private static IndividualSearchResult row(ListView list, int i) {
		return (IndividualSearchResult) list.getItemAtPosition(i);
	}

	@Test
	public void typedTitleListsItsProgrammesInItsFolderOpensMoreInfoAndIsOfferedAgain() {
		Jobs.signIn(HomeActivity.class);
		SearchScreen search = Jobs.start(SearchScreen.class, null);
		EditText text = search.findViewById(R.id.edit_text);
		ListView list = search.findViewById(R.id.search_list);
		// The main menu must already have a nonzero height before any typing, which shows the
		// screen has been laid out.
		assertTrue(search.findViewById(R.id.search_screen_main_menu).getHeight() > 0);
		text.setText("harbor");
		Jobs.settle();
		assertEquals(1, list.getCount());
		assertEquals("Harbor Lights", row(list, 0).Name);
		assertEquals("CF", row(list, 0).type);

		list.performItemClick(null, 0, 0); // the title's folder: its airings, then its on-demand episodes
		Jobs.settle();
		assertEquals("HARBOR LIGHTS", ((TextView) search.findViewById(R.id.search_screen_header_bottom)).getText().toString());
		StringBuilder kinds = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			assertEquals("Harbor Lights", row(list, i).Name);
			// Only the first letter of each classification is kept. The regex below then needs one
			// or more E rows followed by one or more F rows, so an F row before an E row fails the
			// order check.
			kinds.append(row(list, i).classification.charAt(0));
		}
		assertTrue(kinds.toString(), kinds.toString().matches("E+F+"));

		list.performItemClick(null, 0, 0);
		Jobs.settle();
		PopupWindow moreInfo = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(moreInfo.isShowing());
		List<String> sent = BackendServer.start().requests();
		// The prefix ends in an ampersand, so programId must be the first query parameter and must
		// equal the first row's eventId exactly, not merely begin with it.
		assertTrue(sent.stream().anyMatch(r -> r.startsWith("GET /eventdetails?programId=" + row(list, 0).eventId + "&")));
		moreInfo.dismiss();

		// The back control is found by the literal view id 7, so this depends on SearchScreen
		// giving it that id in code.
		search.findViewById(7).performClick(); // back: the past search comes again
		Jobs.settle();
		assertEquals("harbor", text.getText().toString());
		assertEquals("CF", row(list, 0).type);

		// This count lets the last assertion show that clearing the text sends no new request.
		int before = BackendServer.start().requests().size();
		text.setText("");
		Jobs.settle();
		assertEquals(search.getString(R.string.search_screen_header), ((TextView) search.findViewById(R.id.search_screen_header_top)).getText().toString());
		assertTrue(search.findViewById(R.id.did_you_know_layout).isShown());
		assertEquals(0, list.getCount());
		assertEquals(before, BackendServer.start().requests().size());
	}
}
