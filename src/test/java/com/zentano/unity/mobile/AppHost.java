package com.zentano.unity.mobile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.midarix.optimum2.utility.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import standin.backend.BackendServer;

/**
 * The start: runs the app in its host (Robolectric) from SplashScreen, with the application from the manifest and
 * the stand-in back-end running. Each activity that the app starts is started as Android would, until the app waits
 * for the user or stops; each screen's class is printed and saved as target/screens/NN-Class.png. At the end the
 * requests that the stand-in got are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
	@Test
	public void start() throws Exception {
		BackendServer.start();
		// An installed app is signed (VOCNotifier.getPackageSignatures reads them); Robolectric's package has none.
		Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).signatures = new Signature[] {new Signature("5a454e54414e4f")};
		try {
			Intent next = new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class);
			int n = 0;
			while (next != null && n < 20) {
				Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				Activity a = Robolectric.buildActivity(cls, next).setup().get();
				settle();
				System.out.println("screen " + (++n) + ": " + cls.getName());
				save(a.getWindow().getDecorView(), String.format("%02d-%s", n, cls.getSimpleName()));
				Dialog d = ShadowDialog.getLatestDialog();
				if (d != null && d.isShowing()) {
					System.out.println("  dialog on " + cls.getSimpleName());
					save(d.getWindow().getDecorView(), String.format("%02d-%s-dialog", n, cls.getSimpleName()));
				}
				next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			}
		} finally {
			BackendServer.start().requests().forEach(r -> System.out.println("stand-in back-end got: " + r.split("[? ]")[0] + " " + r.split("[? ]")[1]));
			BackendServer.stop();
		}
	}

	/** Runs the main looper until the app has had some seconds with nothing new to do (requests run on other threads). */
	static void settle() throws InterruptedException {
		for (int quiet = 0; quiet < 30; ) {
			boolean ran = !ShadowLooper.shadowMainLooper().isIdle();
			ShadowLooper.idleMainLooper();
			quiet = ran ? 0 : quiet + 1;
			Thread.sleep(100);
		}
	}

	static void save(View v, String name) throws Exception {
		int w = v.getWidth() > 0 ? v.getWidth() : 480, h = v.getHeight() > 0 ? v.getHeight() : 800;
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
