/*
 * Covers parental controls end to end. It changes the PIN on the PIN pad popup, turns on the PIN
 * and hide-blocked options, and blocks a channel, a rating and a content type. It then saves,
 * clears the SettingsUtils statics and signs in again so the values are read back. The restored
 * blocks are checked in the parental home rows and in the guide, where tapping the blocked
 * channel's current programme must ask for the PIN. The helpers pin, open, blockRow and row work
 * in a fixed order: each screen's Done is pressed and settled before the next step starts.
 */
package com.midarix.optimum2.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import com.midarix.optimum2.epg.EPGGRIDActivity;
import com.midarix.optimum2.epg.ProgramEventsGrid;
import com.midarix.optimum2.epg.TVGridUtils;
import com.midarix.optimum2.home.HomeActivity;
import com.zentano.unity.mobile.Jobs;
import com.zentano.unity.mobile.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ParentalSettingsHomeTest {
	@After
	public void tearDown() {
		Jobs.stop();
	}

	/** Presses the digits on the PIN pad that is up (the pad's buttons carry their digit as id); its check runs a second later. */
	static View pin(String digits) {
		// Uses the latest popup window, so the PIN pad must be the most recent popup shown.
		View pad = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		for (char d : digits.toCharArray())
			pad.findViewById(d - '0').performClick();
		// Advances the main looper one second so the delayed check has run before the caller reads
		// the pad.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Jobs.settle();
		return pad;
	}

	static <T extends Activity> T open(Activity from, int id, Class<T> cls) {
		from.findViewById(id).performClick();
		Jobs.settle();
		return Jobs.follow(cls);
	}

	/** Taps row i of a block list, then Done, which saves all the parental settings. */
	static void blockRow(Activity screen, int i) {
		ListView list = screen.findViewById(R.id.list);
		// Scrolls row i into view first, because a ListView holds children only for visible rows.
		// The child index is then i minus the first visible position: for example, i 3 with first
		// visible 1 clicks child 2.
		list.setSelection(i);
		Jobs.settle();
		list.getChildAt(i - list.getFirstVisiblePosition()).performClick();
		screen.findViewById(R.id.settings_done).performClick();
		Jobs.settle();
		assertTrue(screen.isFinishing());
	}

	/** The label and the count of a row of the parental screen. */
	static String row(Activity screen, int id) {
		ViewGroup r = screen.findViewById(id);
		// Child 1 holds the label and child 2 the count, joined with a space, as in Channel
		// Blocking 1 Blocks.
		return ((TextView) r.getChildAt(1)).getText() + " " + ((TextView) r.getChildAt(2)).getText();
	}

	@Test
	public void pinBlocksAndSwitchRoundTripThroughTheBackEndAndBlockInTheGuide() {
		Jobs.signIn(HomeActivity.class);
		Jobs.runServices();
		SettingsScreen settings = Jobs.start(SettingsScreen.class, null);
		ListView items = settings.findViewById(R.id.settings_list);
		for (int i = 0; i < items.getCount(); i++)
			if ("PARENTAL CONTROLS".equals(items.getItemAtPosition(i)))
				items.performItemClick(null, i, 0);
		ParentalSettingsHome home = Jobs.follow(ParentalSettingsHome.class);

		home.setPin.performClick(); // Modify PIN: the current PIN first
		// A wrong current PIN keeps the pad up and shows the invalid-PIN instruction.
		TextView instruction = pin("9999").findViewById(R.id.pinInstr);
		assertEquals(home.getString(R.string.invalid_pin), instruction.getText().toString());
		// The account's current PIN, 1234, is accepted, which moves the pad on to the new PIN.
		pin("1234");
		pin("2468"); // the new PIN and its confirmation
		pin("2468");
		home.findViewById(R.id.on).performClick();
		home.findViewById(R.id.on_blocked).performClick();
		blockRow(open(home, R.id.channel_block, ChannelBlock.class), 1); // ZDRAMA
		// Row 3 blocks four ratings at once, the list asserted after sign-in.
		blockRow(open(home, R.id.rating_block, RatingBlock.class), 3); // TV-14 and stricter
		blockRow(open(home, R.id.content_block, ContentBlock.class), 3); // V
		home.findViewById(R.id.settings_done).performClick();
		Jobs.settle();
		assertTrue(home.isFinishing());

		// Nulling these statics makes the sign-in below the only source of the values checked
		// next. hideBlockedTitles is not cleared here.
		SettingsUtils.parentalPin = SettingsUtils.pinONOff = null;
		SettingsUtils.channelBlocked = SettingsUtils.ratingBlocked = SettingsUtils.contentBlocked = null;
		Jobs.signIn(HomeActivity.class); // reads them back (GETNETWORKSETTINGS)
		assertEquals("2468", SettingsUtils.parentalPin);
		assertEquals("ON", SettingsUtils.pinONOff);
		assertEquals("ON", SettingsUtils.hideBlockedTitles);
		assertEquals(List.of("ZDRAMA"), SettingsUtils.channelBlocked);
		// The ratings come back in this order, with the stricter ones first and TV-14 last.
		assertEquals(List.of("NR-ADULT", "NC-17", "R,TV-MA", "TV-14"), SettingsUtils.ratingBlocked);
		assertEquals(List.of("V"), SettingsUtils.contentBlocked);
		ParentalSettingsHome again = Jobs.start(ParentalSettingsHome.class, null); // each count under its own label
		assertEquals("Channel Blocking 1 Blocks", row(again, R.id.channel_block));
		assertEquals("Rating Blocking 4 Blocks", row(again, R.id.rating_block));
		assertEquals("Content Blocking 1 Blocks", row(again, R.id.content_block));

		Jobs.runServices();
		EPGGRIDActivity guide = Jobs.start(EPGGRIDActivity.class, null);
		for (TVGridUtils.Channel ch : guide.mTvGrid.mCalc.masterChannels)
			assertEquals(ch.callSign, "ZDRAMA".equals(ch.callSign), ch.blocked);
		View decor = guide.getWindow().getDecorView();
		// Drawing the decor view once into an off-screen bitmap makes the guide lay out and draw
		// its grid before its day views are searched.
		decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
		Jobs.settle();
		ViewGroup days = guide.findViewById(R.id.rightProgramsLayout);
		View today = null;
		// Keeps the day view whose day equals the current day. If several match, the last one
		// wins; if none matches, today stays null.
		for (int i = 0; i < days.getChildCount(); i++)
			if (((ProgramEventsGrid) days.getChildAt(i)).getDay() == TVGridUtils.gCurDay)
				today = days.getChildAt(i);
		// x is the current slot modulo 48, times the slot width, plus 10 pixels: for example, slot
		// 50 gives column 2. y is 10 pixels into the second row.
		float x = (TVGridUtils.gCurSlot % 48) * TVGridUtils.gSlotWidth + 10, y = TVGridUtils.gSlotHeight + 10; // ZDRAMA's row, now
		long t = SystemClock.uptimeMillis();
		// A down event and an up event 50 ms later at the same point make a tap.
		today.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		today.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		Jobs.settle();
		List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
		// The newest window is the popup the tap opened.
		assertTrue(windows.get(windows.size() - 1).findViewById(R.id.more_info_pc_enter_pin).isShown()); // its more info asks for the PIN
	}

	@Test
	public void theRightPinForgetsEarlierMistakes() {
		CheckPin.failCount = 0; // a new app process: no mistakes left from earlier popups
		Jobs.signIn(HomeActivity.class);
		FavouriteChannelsTest.choose(Jobs.start(SettingsScreen.class, null), "PARENTAL CONTROLS", ParentalSettingsHome.class).setPin.performClick();
		// Four wrong PINs in one popup, then the right one.
		for (int i = 0; i < 4; i++)
			pin("9999");
		pin("1234");
		ParentalSettingsHome home = FavouriteChannelsTest.choose(Jobs.start(SettingsScreen.class, null), "PARENTAL CONTROLS", ParentalSettingsHome.class);
		home.setPin.performClick(); // another popup: one mistake does not block the PIN
		// After one wrong PIN, the fresh popup shows the invalid-PIN message rather than a
		// lockout.
		assertEquals(home.getString(R.string.invalid_pin), ((TextView) pin("9999").findViewById(R.id.pinInstr)).getText().toString());
	}
}
