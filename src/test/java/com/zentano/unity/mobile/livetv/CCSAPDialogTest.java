package com.zentano.unity.mobile.livetv;

import static org.junit.Assert.*;

import android.view.View;

import com.midarix.optimum2.home.HomeActivity;
import com.telvinex.OSMPPlayerImpl.VOCommonPlayerImpl;
import com.zentano.unity.mobile.Jobs;
import com.zentano.unity.mobile.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CCSAPDialogTest {
	@After
	public void tearDown() {
		Players.closeAll();
		Jobs.stop();
	}

	@Test
	public void captionsAndSecondAudio() {
		HomeActivity home = Jobs.signIn(HomeActivity.class);
		Jobs.runServices();
		home.openliveTv("ZDRAMA", 4, false);
		LivetvpocActivity live = Players.open(LivetvpocActivity.class);
		Players.until("ZDRAMA plays", () -> Players.playing(live, "/stream/live/ZDRAMA/"));
		VOCommonPlayerImpl player = Players.player(live);
		assertEquals(View.VISIBLE, live.findViewById(R.id.ccsapbutton).getVisibility());
		live.findViewById(R.id.ccsapbutton).performClick();
		ShadowLooper.idleMainLooper();
		CCSAPDialog dialog = (CCSAPDialog) live.getFragmentManager().findFragmentByTag(CCSAPDialog.TAG);
		assertFalse(player.isSubtitleEnabled());
		dialog.ccswitch.onButton.performClick();
		assertTrue(player.isSubtitleEnabled());
		assertEquals("eng", player.getAudioProperty(player.getSelectedAudio()).getValue(0));
		dialog.sapswitch.onButton.performClick();
		assertEquals("spa", player.getAudioProperty(player.getSelectedAudio()).getValue(0));
		dialog.ccswitch.offButton.performClick();
		dialog.sapswitch.offButton.performClick();
		assertFalse(player.isSubtitleEnabled());
		assertEquals("eng", player.getAudioProperty(player.getSelectedAudio()).getValue(0));
	}
}
