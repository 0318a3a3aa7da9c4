/*
 * Tests the remote control screen: choosing the Bedroom box in the box picker, sending it power
 * and digit keys, and tuning it by tapping a channel in the quick guide reached by a swipe. Each
 * result is read back from BackendServer.box(BEDROOM) as a string with the box name, power state,
 * channel and sent keys, checked with a regex.
 */
package com.midarix.optimum2.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.midarix.optimum2.home.HomeActivity;
import com.zentano.unity.mobile.Jobs;
import com.zentano.unity.mobile.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class RemoteLandingScreenTest {
	/**
	 * This is the identifier under which BackendServer reports the Bedroom box's state.
	 */
	private static final String BEDROOM = "M11405TSTB0002";

	@After
	public void tearDown() {
		Jobs.stop();
	}

	/**
	 * actionXs holds pairs of action and x, with y fixed at 100; step i moves by 2, so the events
	 * are stamped t, t+20, t+40 ms. For example, (DOWN 20, MOVE 120, UP 220) is a 200-pixel
	 * rightward swipe.
	 */
	static void touch(View v, int... actionXs) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < actionXs.length; i += 2)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, actionXs[i], actionXs[i + 1], 100, 0));
		Jobs.settle();
	}

	@Test
	public void pairsWithABoxSendsItKeysAndTunesItFromTheQuickGuide() throws Exception {
		Jobs.signIn(HomeActivity.class);
		RemoteLandingScreen remote = Jobs.start(RemoteLandingScreen.class, null);
		touch(remote.findViewById(R.id.stbpicker_text), MotionEvent.ACTION_DOWN, 5); // the box picker
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.stb_listVals)).getChildAt(1).performClick();
		Jobs.settle();
		assertEquals("Bedroom", ((TextView) remote.findViewById(R.id.stbpicker_text)).getText().toString());

		remote.findViewById(R.id.remotepower).performClick();
		remote.findViewById(R.id.number2).performClick();
		remote.findViewById(R.id.number0).performClick();
		Thread.sleep(3500); // the dial pad sends the number 3 s after its last digit
		Jobs.settle();
		String box = BackendServer.start().box(BEDROOM);
		// The pipes are escaped as literals; the box must be on channel 20, with POWER, DIGIT_2
		// and DIGIT_0 sent in that order.
		assertTrue(box, box.matches("Bedroom\\|ON\\|20\\|.* POWER,.* DIGIT_2,.* DIGIT_0"));

		touch(remote.getWindow().getDecorView(), MotionEvent.ACTION_DOWN, 20, MotionEvent.ACTION_MOVE, 120, MotionEvent.ACTION_UP, 220); // swipe to the quick guide
		ListView guide = remote.findViewById(R.id.guidelist);
		// ZDRAMA is expected as the guide's second laid-out row.
		View zdrama = guide.getChildAt(1);
		assertEquals("ZDRAMA", ((TextView) zdrama.findViewById(R.id.callsign)).getText().toString());
		zdrama.findViewById(R.id.bkg_button).performClick();
		Jobs.settle();
		// Tapping ZDRAMA must tune the box to channel 4, sent as DIGIT_4.
		assertTrue(BackendServer.start().box(BEDROOM).matches("Bedroom\\|ON\\|4\\|.* DIGIT_4"));
	}
}
