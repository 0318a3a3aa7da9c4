package com.zentano.unity.mobile.livetv;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.telvinex.OSMPPlayerImpl.VOCommonPlayerImpl;
import com.zentano.unity.mobile.Jobs;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** What the player tests share: a player's looper never goes quiet (its timers tick), so they wait for a condition. */
final class Players {
	private Players() {
	}

	/** Runs the main looper until {@code done} holds, for at most 20 s. */
	static void until(String what, BooleanSupplier done) {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue(what, done.getAsBoolean());
	}

	private static final List<ActivityController<?>> OPENED = new ArrayList<>();

	/** Starts the screen the app asked for last, as Android would (without waiting for it to settle). */
	static <T extends Activity> T open(Class<T> cls) {
		ActivityController<T> c = Robolectric.buildActivity(cls, Jobs.nextStarted()).setup();
		OPENED.add(c);
		return c.get();
	}

	/** Recreates a screen that open started, as Android does on a configuration change; returns the new screen. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T recreate(T screen) {
		for (ActivityController<?> c : OPENED)
			if (c.get() == screen)
				return (T) c.recreate().get();
		throw new IllegalArgumentException("not opened by open: " + screen);
	}

	/** Closes the player screens opened, as Android does when they are left (else their timers tick on in later tests). */
	static void closeAll() {
		for (ActivityController<?> c : OPENED) {
			if (!c.get().isDestroyed())
				c.pause().stop().destroy();
			// the players leave their 200 ms UI timer running after the screen is gone; hiding the controls cancels it
			if (c.get() instanceof VodPlayerActivity)
				((VodPlayerActivity) c.get()).hideControllerImpl();
			else
				((LivetvpocActivity) c.get()).hideControllerImpl();
		}
		OPENED.clear();
	}

	/** The player stand-in of a player screen (LivetvpocActivity.m_sdkPlayer, VodPlayerActivity.mPlayer), or null. */
	static VOCommonPlayerImpl player(Activity screen) {
		return ReflectionHelpers.getField(screen, screen instanceof LivetvpocActivity ? "m_sdkPlayer" : "mPlayer");
	}

	static boolean playing(Activity screen, String url) {
		VOCommonPlayerImpl p = player(screen);
		return p != null && p.isPlaying() && p.getSourceUrl().contains(url);
	}
}
