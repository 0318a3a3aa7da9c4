/*
 * A single test signs in, runs the services, opens ZNEWS live from HomeActivity, then drives the
 * LivetvpocActivity that Players.open starts. Since the player's timers keep the main looper busy,
 * each asynchronous step is awaited with Players.until rather than by idling until quiet. The
 * steps run in a fixed order on shared screens: stream and DRM provisioning, the programme title
 * and time labels, continued playback, a channel change through the quick guide, then a blocked
 * channel's PIN pad. tearDown closes the opened screens before Jobs.stop so that their timers do
 * not run on into later tests.
 */
package com.zentano.unity.mobile.livetv;

import static org.junit.Assert.*;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.midarix.optimum2.home.HomeActivity;
import com.midarix.optimum2.quickguide.QuickGuideScrollView;
import com.midarix.optimum2.sax.parser.MiniGuideParser;
import com.midarix.optimum2.sax.parser.QuickGuideParser;
import com.obteria.drm.MediaStream;
import com.zentano.unity.mobile.Jobs;
import com.zentano.unity.mobile.R;

import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LivetvpocActivityTest {
	@After
	public void tearDown() {
		Players.closeAll();
		Jobs.stop();
	}

	@Test
	public void watchLiveTv() throws Exception {
		HomeActivity home = Jobs.signIn(HomeActivity.class);
		Jobs.runServices(); // the guide download: the channels' entitlements
		home.openliveTv("ZNEWS", 2, false);
		LivetvpocActivity live = Players.open(LivetvpocActivity.class);
		// Only the path and the start of the query are matched, so any session id passes.
		Players.until("ZNEWS plays", () -> Players.playing(live, "/stream/live/ZNEWS/index.m3u8?sessionid="));
		assertTrue(MediaStream.isProvisioned(live));
		MiniGuideParser guide = new MiniGuideParser(live);
		guide.setCallSign("ZNEWS");
		// The expected title comes from parsing the mini guide for the same call sign, not from a
		// fixed string.
		assertEquals(guide.getContent().get("title"), ((TextView) live.findViewById(R.id.proginfo)).getText().toString());
		// getField returns the activity's own map, so the puts below change what settoptext reads.
		Map<String, String> shown = ReflectionHelpers.getField(live, "finalhash");
		shown.put("st", "01012025T2300"); // an hour to midnight, then one from 0:30
		shown.put("d", "60");
		live.settoptext(false);
		// A start of 23:00 plus d = 60 minutes gives 11:00PM on CurrentPosition and 12:00AM on
		// Duration, which checks the roll past midnight.
		assertEquals("11:00PM-12:00AM", ((TextView) live.findViewById(R.id.CurrentPosition)).getText() + "-" + ((TextView) live.findViewById(R.id.Duration)).getText());
		shown.put("st", "01022025T0030");
		live.settoptext(false);
		// A start of 00:30 must show as 12:30AM, not 0:30.
		assertEquals("12:30AM", ((TextView) live.findViewById(R.id.CurrentPosition)).getText().toString());
		// This runs 30 s of scheduled looper work; the live player must still be playing
		// afterwards.
		ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(30));
		assertTrue("live TV has no end", Players.player(live).isPlaying());

		// the next channel down the quick guide
		QuickGuideParser.quickGuidesList = null; // a list of an earlier test in this JVM
		live.findViewById(R.id.quickguide).performClick();
		Players.until("quick guide", () -> QuickGuideParser.quickGuidesList != null && !QuickGuideParser.quickGuidesList.isEmpty());
		// The row is the one below ZNEWS: if ZNEWS sits at index 2, row is 3. findFirst().get()
		// throws if ZNEWS is absent, and get(row) on the next line throws if ZNEWS is last.
		int row = 1 + QuickGuideParser.quickGuidesList.indexOf(QuickGuideParser.quickGuidesList.stream().filter(c -> c.getCallSign().equals("ZNEWS")).findFirst().get());
		String next = QuickGuideParser.quickGuidesList.get(row).getCallSign();
		// The y coordinate is the vertical middle of that row's slot. The down event gives the
		// view the tapped position before performClick acts on it.
		live.qgView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, (row + 0.5f) * QuickGuideScrollView.gSlotHeight, 0));
		live.qgView.performClick();
		LivetvpocActivity nextLive = Players.open(LivetvpocActivity.class);
		Players.until(next + " plays", () -> Players.playing(nextLive, "/stream/live/" + next + "/"));

		// a blocked channel asks for the PIN before it asks for a stream
		home.openliveTv("ZKIDS", 7, true);
		LivetvpocActivity blocked = Players.open(LivetvpocActivity.class);
		Players.until("PIN asked", () -> blocked.findViewById(R.id.EnterPin).getVisibility() == View.VISIBLE);
		// A null player shows that no stream was requested while the PIN is pending.
		assertNull(Players.player(blocked));
		blocked.findViewById(R.id.EnterPin).performClick();
		View pad = ReflectionHelpers.<PopupWindow>getField(blocked, "parentalWindow").getContentView();
		for (int i = 0; i < 4; i++)
			pad.findViewById(R.id.qgPin9).performClick(); // not the account's PIN
		// One second of looper time lets the pad check the four digits and show its error.
		ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(1));
		TextView error = pad.findViewById(R.id.qg_parental_error);
		assertEquals(View.VISIBLE, error.getVisibility());
		assertEquals(blocked.getString(R.string.invalid_pin), error.getText().toString());
	}
}
