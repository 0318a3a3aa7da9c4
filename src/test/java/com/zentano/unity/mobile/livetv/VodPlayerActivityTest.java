/*
 * Tests the on-demand player. Each test signs in and starts LandingScreenActivity. play then opens
 * title 1001's more-info popup, taps a button and waits for the start request, and only then lets
 * Players.open build the VodPlayerActivity and wait for its stream. The tests cover several cases:
 * stop and resume at the same position, release of the player when leaving, provisioning again
 * after the DRM client is revoked, HDMI receiver registration, and session-id parsing.
 */
package com.zentano.unity.mobile.livetv;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.midarix.optimum2.asynctasks.VODMoreInfoHelper;
import com.midarix.optimum2.asynctasks.VODPlayerTask;
import com.midarix.optimum2.episode.EpisodeMoreInfo;
import com.midarix.optimum2.home.HomeActivity;
import com.midarix.optimum2.utility.ART_NAME;
import com.midarix.optimum2.vod.LandingScreenActivity;
import com.obteria.drm.MediaStream;
import com.obteria.drm.MediaStreamObserver;
import com.zentano.unity.mobile.Jobs;
import com.zentano.unity.mobile.R;

import java.time.Duration;

import standin.backend.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VodPlayerActivityTest {
	@After
	public void tearDown() {
		Players.closeAll();
		Jobs.stop();
	}

	/**
	 * This gives null unless the latest popup is showing, so the waits in play keep polling while
	 * the popup is absent or closed.
	 */
	private static View moreInfo() {
		PopupWindow w = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return w != null && w.isShowing() ? w.getContentView() : null;
	}

	/** Opens the title's more info on the on-demand landing screen, taps the button and waits for the player to play. */
	private static VodPlayerActivity play(LandingScreenActivity landing, int button) {
		// Loads the more info directly, rather than through a tap on the landing screen.
		new EpisodeMoreInfo(landing, landing, landing, false).initialLoadMoreInfo(1001L, 2, ART_NAME.VOD_MoreInfoOverlay.toString(),
				ART_NAME.VOD_MoreLikeThis.toString());
		Players.until("more info", () -> moreInfo() != null && moreInfo().findViewById(button) != null);
		moreInfo().findViewById(button).performClick();
		// peekNextStartedActivity leaves the request in place, so Players.open can still take it
		// as the screen to build.
		Players.until("player asked for", () -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		VodPlayerActivity vod = Players.open(VodPlayerActivity.class);
		Players.until("1001 plays", () -> Players.playing(vod, "/stream/vod/1001/index.m3u8?sessionid="));
		return vod;
	}

	@Test
	public void orderStopAndResumeWhereStopped() {
		Jobs.signIn(HomeActivity.class);
		LandingScreenActivity landing = Jobs.start(LandingScreenActivity.class, null);
		VodPlayerActivity ordered = play(landing, VODMoreInfoHelper.BTN_ORDER_ID);
		// Durations are in milliseconds: 112 minutes is 6,720,000 ms.
		assertEquals(112 * 60_000L, Players.player(ordered).getDuration());
		assertEquals(View.GONE, ordered.findViewById(R.id.addcart).getVisibility()); // only a preview offers the cart
		// Ninety seconds of looper time move the position off zero, so the offset below is a real
		// one.
		ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(90));
		long position = Players.player(ordered).getPosition();
		ordered.findViewById(R.id.back).performClick();
		// The offset is matched between & signs, so a position of 90000 does not match 900000.
		Players.until("stop session with the position", () -> BackendServer.start().requests().stream()
				.anyMatch(r -> r.startsWith("GET /stopsession?") && r.contains("&offset=" + position + "&")));

		VodPlayerActivity resumed = play(landing, VODMoreInfoHelper.BTN_RESUME_PHONE_ID);
		// The resumed player must reach exactly the position sent with the stop session.
		Players.until("resumed where it stopped", () -> Players.player(resumed).getPosition() == position);
	}

	@Test
	public void leavingReleasesThePlayer() {
		Jobs.signIn(HomeActivity.class);
		VodPlayerActivity vod = play(Jobs.start(LandingScreenActivity.class, null), VODMoreInfoHelper.BTN_ORDER_ID);
		Players.closeAll();
		// The screen is destroyed, but its player field is still read. A null source URL shows
		// that closing released the stream.
		assertNull(Players.player(vod).getSourceUrl());
	}

	@Test
	public void provisionsAgainFromThePlayer() throws Exception {
		Jobs.signIn(HomeActivity.class);
		VodPlayerActivity vod = play(Jobs.start(LandingScreenActivity.class, null), VODMoreInfoHelper.BTN_ORDER_ID);
		MediaStream.revokeClient(vod); // the device store is gone
		// Reads the observer held by the player's DRM helper, so the provisioning reports to the
		// same observer the player uses.
		MediaStreamObserver observer = ReflectionHelpers.getField(ReflectionHelpers.getField(vod, "mDRMHelper"), "observer");
		assertTrue(new ProvisionController(vod, new MediaStream(), observer).provision());
		assertTrue(MediaStream.isProvisioned(vod));
	}

	@Test
	public void oneHdmiReceiverWhileRestrictionsChange() {
		Intent unplugged = new Intent("android.intent.action.HDMI_AUDIO_PLUG").putExtra("name", "hdmi").putExtra("state", 0);
		// Sent sticky, so a receiver registered later receives the unplugged state at once.
		RuntimeEnvironment.getApplication().sendStickyBroadcast(unplugged); // as a device keeps it
		Jobs.signIn(HomeActivity.class);
		play(Jobs.start(LandingScreenActivity.class, null), VODMoreInfoHelper.BTN_ORDER_ID);
		VodPlayerActivity.enforceOutputRestrictions(); // two restriction changes
		VodPlayerActivity.enforceOutputRestrictions();
		ShadowLooper.idleMainLooper();
		// After two restriction changes there is still one receiver for the HDMI intent, so no
		// duplicate registration was added.
		assertEquals(1, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(unplugged).size());
		Players.closeAll();
		// Closing the player unregisters that receiver.
		assertEquals(0, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(unplugged).size());
	}

	@Test
	public void readsTheSessionIdWhenItEndsTheStreamingUrl() {
		// The id is whatever follows "sessionid=" at the end of the URL.
		assertEquals("ab12", VODPlayerTask.extractSessionId("http://127.0.0.1:18642/stream/vod/1001/index.m3u8?sessionid=ab12"));
	}
}
