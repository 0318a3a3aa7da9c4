package com.zentano.unity.mobile.livetv;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.midarix.optimum2.home.HomeActivity;
import com.telvinex.OSMPPlayerImpl.VOCommonPlayerImpl;
import com.zentano.unity.mobile.Jobs;
import com.zentano.unity.mobile.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class I9ScratchTest {
	@After
	public void tearDown() {
		Jobs.stop();
	}

	@Test
	public void live() throws Exception {
		HomeActivity home = Jobs.signIn(HomeActivity.class);
		System.out.println("HOME " + home);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), LivetvpocActivity.class);
		i.putExtra("callSign", "ZNEWS");
		i.putExtra("Moreinfotype", 1);
		LivetvpocActivity a = Jobs.start(LivetvpocActivity.class, i);
		VOCommonPlayerImpl p = ReflectionHelpers.getField(a, "m_sdkPlayer");
		System.out.println("PLAYER " + p + " " + (p == null ? "" : p.getSourceUrl() + " playing=" + p.isPlaying()));
		System.out.println("URL " + a.mStrVideoPath);
		dump(a.getWindow().getDecorView(), "");
	}

	static void dump(View v, String ind) {
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			System.out.println(ind + "TEXT " + v.getId() + " = " + ((TextView) v).getText() + " vis=" + v.isShown());
		if (v instanceof android.view.ViewGroup)
			for (int k = 0; k < ((android.view.ViewGroup) v).getChildCount(); k++)
				dump(((android.view.ViewGroup) v).getChildAt(k), ind);
	}
}
