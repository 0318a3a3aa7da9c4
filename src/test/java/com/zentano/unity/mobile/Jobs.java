package com.zentano.unity.mobile;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.Signature;
import android.widget.EditText;

import com.midarix.optimum2.login.LoginScreen;
import com.midarix.optimum2.utility.SplashScreen;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import standin.backend.BackendServer;

/**
 * What the job tests share: the start behind the device-properties check, sign-in, and starting the screens that
 * the app asks for as Android would. Each test stops the stand-in back-end with {@link #stop()} in its @After.
 */
public final class Jobs {
	public static final String USER = "demo", PASSWORD = "demo123";

	private Jobs() {
	}

	/**
	 * Runs the main looper until it has had nothing to do for about a second (requests run on other threads), or for
	 * at most about 15 s (a playing player's timers keep the looper busy for ever).
	 */
	public static void settle() {
		for (int quiet = 0, turns = 0; quiet < 20 && turns++ < 300; ) {
			boolean ran = !ShadowLooper.shadowMainLooper().isIdle();
			ShadowLooper.idleMainLooper();
			quiet = ran ? 0 : quiet + 1;
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	/** Starts the stand-in back-end and the app: the splash loads and stores the config, then stops at the device-properties check. */
	public static SplashScreen startBehindCheck() {
		BackendServer.start();
		// An installed app is signed (VOCNotifier.getPackageSignatures reads them); Robolectric's package has none.
		Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).signatures = new Signature[] {new Signature("5a454e54414e4f")};
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		settle();
		return splash;
	}

	public static void stop() {
		BackendServer.stop();
	}

	/** Starts the given screen as Android would and lets it load. */
	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		T a = Robolectric.buildActivity(cls, intent == null ? new Intent(RuntimeEnvironment.getApplication(), cls) : intent).setup().get();
		settle();
		return a;
	}

	/** Runs the services that the app asked for, one after another, as Android would; each IntentService works on its own thread until it stops itself. */
	public static void runServices() {
		for (Intent next; (next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
			try {
				Class<? extends Service> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Service.class);
				org.robolectric.android.controller.ServiceController<? extends Service> c = Robolectric.buildService(cls, next).create().startCommand(0, 1);
				for (int i = 0; i < 1200 && !Shadows.shadowOf(c.get()).isStoppedBySelf(); i++) {
					ShadowLooper.idleMainLooper();
					Thread.sleep(50);
				}
				c.destroy();
				settle();
			} catch (ClassNotFoundException | InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** The next screen that the app asked for, or null. */
	public static Intent nextStarted() {
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Starts the screens the app asks for, one after another, until one of class {@code until} is up (or none is asked for). */
	public static <T extends Activity> T follow(Class<T> until) {
		for (Intent next; (next = nextStarted()) != null; ) {
			try {
				Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				Activity a = start(cls, next);
				if (until.isInstance(a)) {
					return until.cast(a);
				}
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
		return null;
	}

	/** Starts behind the check, signs in on LoginScreen as the catalogue's user and follows the app's screens up to {@code until}. */
	public static <T extends Activity> T signIn(Class<T> until) {
		startBehindCheck();
		nextStarted();
		LoginScreen login = start(LoginScreen.class, null);
		((EditText) login.findViewById(R.id.userId_text)).setText(USER);
		((EditText) login.findViewById(R.id.password_text)).setText(PASSWORD);
		login.findViewById(R.id.signin).performClick();
		settle();
		return follow(until);
	}
}
