/*
 * Drives the channel guide after sign-in and after the guide-data services run. Helpers find the
 * topmost shown view by id across all windows, send taps and back keys, and press a programme at
 * the grid's current slot. The first test walks through programme info, the date and time picker,
 * the HD filter and channel info. The second checks that a drag cancelled on the channel column
 * does not swallow the next tap. Channel rows are addressed by index into the current master
 * channel list.
 */
package com.midarix.optimum2.epg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.midarix.optimum2.home.HomeActivity;
import com.zentano.unity.mobile.Jobs;
import com.zentano.unity.mobile.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EPGGRIDActivityTest {
	@After
	public void tearDown() {
		Jobs.stop();
	}

	/** The topmost shown view with this id in any window (screens, dialogs, popups). */
	static View shown(int id) {
		// Scans from the last window backwards, so the newest dialog or popup wins. It returns
		// null when no window shows the id, and text then fails, so callers wait for the view
		// first.
		List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
		for (int i = windows.size() - 1; i >= 0; i--) {
			View v = windows.get(i).findViewById(id);
			if (v != null && v.isShown())
				return v;
		}
		return null;
	}

	static String text(int id) {
		return ((TextView) shown(id)).getText().toString();
	}

	static void tap(View v, float x, float y) {
		// Down and up at the same point 50 ms apart, then the queued work settles.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
		Jobs.settle();
	}

	static void back(View window) {
		// The back key goes to the root of the window holding the view, so it closes that dialog
		// or popup.
		window.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		window.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Jobs.settle();
	}

	/** Presses the programme shown on channel row {@code row} at the start of the grid's current slot and lets go; returns the tap state (call sign and programme) while pressed. */
	static String tapProgramme(EPGGRIDActivity guide, int row) {
		View d = guide.getWindow().getDecorView();
		// The grid positions itself only when drawn, so one frame is drawn into a bitmap before
		// reading the grid's position.
		d.draw(new Canvas(Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888))); // a frame: the grid positions itself when drawn
		Jobs.settle();
		ViewGroup days = guide.findViewById(R.id.rightProgramsLayout);
		String pressed = null;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < days.getChildCount(); i++)
			if (((ProgramEventsGrid) days.getChildAt(i)).getDay() == TVGridUtils.gCurDay) {
				View v = days.getChildAt(i);
				// For example, with gCurSlot 50, x = (50 % 48) * gSlotWidth + 10 = 2 * gSlotWidth
				// + 10. For row 3, y = 3.5 * gSlotHeight, the middle of the fourth row.
				float x = (TVGridUtils.gCurSlot % 48) * TVGridUtils.gSlotWidth + 10, y = (row + 0.5f) * TVGridUtils.gSlotHeight;
				v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
				// Held for the tap timeout so the grid records the pressed programme before the
				// release.
				ShadowLooper.idleMainLooper(ViewConfiguration.getTapTimeout(), TimeUnit.MILLISECONDS); // held: shown pressed
				// Read while still pressed; after the release it may change.
				pressed = guide.mTvGrid.mCalc.eventIdCallsign + " " + guide.mTvGrid.mCalc.eventIdTapped;
				v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
				Jobs.settle();
			}
		return pressed;
	}

	static List<String> channels(EPGGRIDActivity guide) {
		List<String> l = new ArrayList<>();
		// Lists the channel number and call sign of each channel in the grid's current master
		// list.
		for (TVGridUtils.Channel c : guide.mTvGrid.mCalc.masterChannels)
			l.add(c.channelNumber + " " + c.callSign);
		return l;
	}

	@Test
	public void showsTheDaysChannelsAndProgrammesAndOpensTheirInfo() {
		Jobs.signIn(HomeActivity.class);
		Jobs.runServices(); // LoadBaseDataService fetches the guide databases
		EPGGRIDActivity guide = Jobs.start(EPGGRIDActivity.class, null);
		assertEquals(List.of("2 ZNEWS", "4 ZDRAMA", "7 ZKIDS", "11 ZSPORT", "20 ZMOVIE"), channels(guide));
		String pressed = tapProgramme(guide, 0);
		// The pressed programme must be the one the release then opened.
		assertEquals("ZNEWS " + guide.mTvGrid.mCalc.eventIdClicked, pressed); // the pressed programme was highlighted
		assertEquals("2 ZNEWS", text(R.id.chn_data));
		assertTrue(text(R.id.desc).length() > 0);
		// Closes the info window so that later lookups reach the guide again.
		back(shown(R.id.desc));

		// tomorrow 8 PM with the date/time picker: the evening match on ZSPORT
		guide.mTvGrid.mChTitleView.performClick();
		Jobs.settle();
		ListView days = (ListView) shown(R.id.listViewForDay), times = (ListView) shown(R.id.listViewForTime);
		// Index 1 of the day list, tomorrow.
		days.getAdapter().getView(1, null, days).performClick();
		ListAdapter t = times.getAdapter();
		// Clicks whichever time entry equals "8:00PM"; its position is not fixed.
		for (int i = 0; i < t.getCount(); i++)
			if ("8:00PM".equals(t.getItem(i)))
				t.getView(i, null, times).performClick();
		back(days);
		// Row 3 is the fourth channel, 11 ZSPORT.
		tapProgramme(guide, 3);
		assertEquals("Match Day Live", text(R.id.desc));
		// The info text is passed as the failure message, so a mismatch shows it.
		assertTrue(text(R.id.info), text(R.id.info).contains(" 8:00PM-10:00PM"));
		back(shown(R.id.desc));

		// the HD filter leaves out the SD channel
		guide.findViewById(R.id.epg_option_touch_img).performClick();
		guide.findViewById(R.id.hd).performClick();
		// Tapping the fade layout closes the options popup and applies the HD choice.
		guide.findViewById(R.id.fadePopupLayout).performClick();
		assertEquals("HD", ((TextView) guide.findViewById(R.id.guide_filter_label)).getText().toString());
		// Only channel 7 is dropped.
		assertEquals(List.of("2 ZNEWS", "4 ZDRAMA", "11 ZSPORT", "20 ZMOVIE"), channels(guide));

		// a channel's info
		tap(guide.mTvGrid.mChannelsView, 10, 2.5f * TVGridUtils.gSlotHeight);
		// Settles up to ten more times while the call sign is still empty.
		for (int i = 0; i < 10 && text(R.id.callsign).isEmpty(); i++)
			Jobs.settle();
		assertEquals("ZSPORT", text(R.id.callsign));
		assertEquals("Live matches and sports news.", text(R.id.chn_desc));
	}

	@Test
	public void opensAChannelsInfoOnTheTapAfterADragOnTheChannelColumn() {
		Jobs.signIn(HomeActivity.class);
		Jobs.runServices();
		EPGGRIDActivity guide = Jobs.start(EPGGRIDActivity.class, null);
		View bar = guide.mTvGrid.mChannelsView;
		long t = SystemClock.uptimeMillis();
		float h = TVGridUtils.gSlotHeight;
		// Down on row 3, a move up to row 0, then cancel, as a scrolled column would produce.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 3.5f * h, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, 0.5f * h, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_CANCEL, 10, 0.5f * h, 0)); // the column scrolled: no click
		Jobs.settle();
		// A plain tap on row 1 must then open ZDRAMA, the second channel of the unfiltered list.
		tap(bar, 10, 1.5f * h);
		// Also waits while no window shows the call sign yet, so text is never called on null.
		for (int i = 0; i < 10 && (shown(R.id.callsign) == null || text(R.id.callsign).isEmpty()); i++)
			Jobs.settle();
		assertEquals("ZDRAMA", shown(R.id.callsign) == null ? null : text(R.id.callsign));
	}
}
