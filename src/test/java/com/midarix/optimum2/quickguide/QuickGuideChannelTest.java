/*
 * Tests the quick guide over live TV. After signing in and starting LivetvpocActivity on ZNEWS, it
 * taps quickguide, waits for the loading dialog to close, and compares
 * QuickGuideParser.quickGuidesList with what the day's guide database says is on. It then touches
 * the fourth row and checks that LivetvpocActivity is started again for ZSPORT with
 * isFromQuickGuide set. onNow queries the same SQLite file the app stored, so the expected list
 * comes from that data rather than from fixed titles.
 */
package com.midarix.optimum2.quickguide;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.MotionEvent;

import com.midarix.optimum2.home.HomeActivity;
import com.midarix.optimum2.pojo.QuickGuideChannelVO;
import com.midarix.optimum2.sax.parser.QuickGuideParser;
import com.zentano.unity.mobile.Jobs;
import com.zentano.unity.mobile.R;
import com.zentano.unity.mobile.livetv.LivetvpocActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuickGuideChannelTest {
	@After
	public void tearDown() {
		Jobs.stop();
	}

	@Test
	public void listsWhatIsOnNowAndPickingAChannelStartsLiveTvForIt() throws Exception {
		HomeActivity home = Jobs.signIn(HomeActivity.class);
		Jobs.runServices();
		home.openliveTv("ZNEWS", 2, false);
		LivetvpocActivity live = Robolectric.buildActivity(LivetvpocActivity.class, Jobs.nextStarted()).setup().get();
		String before = now(); // the quick guide shows what is on when the server answers, between before and after
		live.findViewById(R.id.quickguide).performClick();
		Dialog loading = ShadowDialog.getLatestDialog();
		// The wait is bounded at 400 rounds of 50 ms, about 20 seconds; if the dialog is still
		// showing then, the test goes on and the assertions below fail.
		for (int i = 0; i < 400 && loading.isShowing(); i++) {
			ShadowLooper.idleMainLooper(); // the player's timers keep the looper busy, so wait for the guide to load
			Thread.sleep(50);
		}
		ShadowLooper.idleMainLooper();
		List<String> listed = new ArrayList<>();
		for (QuickGuideChannelVO vo : QuickGuideParser.quickGuidesList)
			listed.add(vo.getCallSign() + " " + vo.getProgramTitle());
		String after = now();
		assertEquals(5, listed.size());
		// Either timestamp is accepted because a programme may end between the two readings.
		assertTrue(listed + " on at " + before + " or " + after, listed.equals(onNow(live, before)) || listed.equals(onNow(live, after)));
		// The view's height must be five rows of gSlotHeight.
		assertEquals(5 * QuickGuideScrollView.gSlotHeight, live.qgView.getHeight()); // the rows are drawn at full height

		int row = 3; // ZSPORT
		// The y coordinate is the middle of row 3 counted from 0, the fourth row; with a
		// gSlotHeight of 100 it is 3.5 × 100 = 350, and x is 10.
		live.qgView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, (row + 0.5f) * QuickGuideScrollView.gSlotHeight, 0));
		live.qgView.performClick();
		Intent next = Jobs.nextStarted();
		assertEquals(LivetvpocActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("ZSPORT", next.getStringExtra("callSign"));
		assertTrue(next.getBooleanExtra("isFromQuickGuide", false));
	}

	private static String now() {
		// This format sorts and compares as text in the same way as SQLite datetime strings, which
		// the query below relies on.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** What the day's guide database says is on at {@code now}, channel by channel. */
	private static List<String> onNow(LivetvpocActivity live, String now) {
		List<String> onNow = new ArrayList<>();
		// The first ten characters without hyphens give the day as yyyyMMdd, and the database is
		// the file of that name with .sqlite in the app's files directory.
		String day = now.substring(0, 10).replace("-", "");
		// try-with-resources closes the cursor and then the database, even if the query throws.
		try (SQLiteDatabase db = SQLiteDatabase.openDatabase(live.getFileStreamPath(day + ".sqlite").getPath(), null, SQLiteDatabase.OPEN_READONLY);
				Cursor c = db.rawQuery("select callsign, title from Channel_Lineup join guide on tms_prgsvc = trib_id where start_time <= ? and"
						+ " datetime(start_time, '+' || duration || ' minutes') > ? order by channel_pos", new String[] { now, now })) {
			// A programme counts as on when start_time <= now < start_time plus duration minutes,
			// and rows follow channel_pos so their order matches the quick guide's.
			while (c.moveToNext())
				onNow.add(c.getString(0) + " " + c.getString(1));
		}
		return onNow;
	}
}
