package com.midarix.optimum2.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.midarix.unity.android.OptimumApplication;
import com.zentano.unity.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
	@Test
	public void startsThroughTheManifestsApplicationAndShowsItsLayout() {
		assertEquals(OptimumApplication.class, RuntimeEnvironment.getApplication().getClass());
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		View layout = splash.findViewById(R.id.splash_layout);
		assertTrue(layout != null && layout.isShown());
	}
}
