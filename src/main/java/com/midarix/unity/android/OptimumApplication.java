/*
 * Builds the process-wide static state that other classes read once the app starts. onCreate loads
 * optimum.properties from assets and records device traits into Utils flags: network status,
 * Kindle, large screen and large HD screen. It registers one NetworkBroadcastReceiver for
 * connectivity and screen-off broadcasts, stores the display size and density in TVGridUtils and
 * Utils, and records the app version. It also sets the relaunch-restriction flag from a string
 * resource. These statics hold their defaults until onCreate has run. cleanThisApp uses the stored
 * context to clear VOD file cache data and logo preferences.
 */
package com.midarix.unity.android;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.midarix.optimum2.epg.TVGridUtils;
import com.midarix.optimum2.receiver.NetworkBroadcastReceiver;
import com.midarix.optimum2.settings.SettingsUtils;
import com.midarix.optimum2.utility.DeviceStateUtilities;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.utility.VodFileCache;
import com.zentano.unity.mobile.R;

import java.io.IOException;

public class OptimumApplication extends Application {

	/**
	 * The Constant TAG.
	 */
	public static final String TAG = "OptimumApplication";


	/**
	 * Flag indicating if restriction on app to be launched using launcher, when
	 * app is in background is enabled or not.
	 */
	public static boolean appRelaunchRestrictionsEnabled = false;

	/**
	 * Whether the app was started by the launcher.
	 */
	public static boolean startedByLauncher = true;
	
	/**
	 * Whether the first IP check call has been made.
	 */
	
	public static boolean firstIpCheckCallMade = false;
	
	/**
	 * Internal instance of this class.
	 */
	private static OptimumApplication INSTANCE;

	public boolean stopBackgroundDBLoading;
	
	/** The receiver. */
	private NetworkBroadcastReceiver receiver = null;

	/**
	 * Set in onCreate and null before then. In that case getContext returns null and cleanThisApp
	 * does nothing.
	 */
	private static Context mContext;
	
	/*
	 * Minimum screen layout size treated as a large screen
	 */
	public final int screenlayoutsize = Configuration.SCREENLAYOUT_SIZE_LARGE;
	
	public static Context getContext() {
		return mContext;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// INSTANCE and mContext are assigned first so getInstance and getContext return non-null
		// for the rest of startup.
		INSTANCE = this;
		mContext = getApplicationContext();

		// If the properties file cannot be opened, the error is only logged and startup continues.
		try {
			Utils.loadPropertyFileData(this.getAssets().open("optimum.properties"), INSTANCE.getApplicationContext());
		} catch (IOException e) {
			Logging.e("OptimumApplication", "onCreate", e);
		}

		Logging.i("OptimumApplication", "Method[Application Initialization]", "Starting Optimum App");

		Utils.networkStatus = DeviceStateUtilities.isNetworkAvailable(getApplicationContext());

		// The manufacturer check ignores case. The flag is only ever set to true here, never
		// cleared.
		if ("Amazon".equalsIgnoreCase(Build.MANUFACTURER)) {
			Utils.isKindle = true;
		}
		// The mask isolates the screen-size bits. Because size constants ascend, comparing >=
		// LARGE treats both large and xlarge screens as large.
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= screenlayoutsize) {
			Utils.isLargeScreen = true;
		}

		DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
		int density = dm.densityDpi;
		// tvdpi (213) is below hdpi (240), so it is listed on its own. For example, a large 213
		// dpi screen counts as HD.
		if (((density >= DisplayMetrics.DENSITY_HIGH) || (density == DisplayMetrics.DENSITY_TV)) && Utils.isLargeScreen == true) {
			Utils.isLargeScreenHD = true;
		}
		Logging.d("OPtimumApplication",
				"layout --" + (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK),
				" density in dpi---" + dm.densityDpi);

		if (Utils.isKindle) {
			OptimumConstants.DEVICE_TYPE = "Kindle";
		}

		// initializing network receiver
		receiver = new NetworkBroadcastReceiver();
		// The same receiver is registered under two filters. A single unregisterReceiver call
		// removes both.
		registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		registerReceiver(receiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);

		// The size is taken from the default display in its orientation at startup. gScale is the
		// density factor (for example 2.0 on xhdpi), which CustomDialogShape uses to scale its
		// pointer.
		TVGridUtils.gWindowWidth = wm.getDefaultDisplay().getWidth();
		TVGridUtils.gWindowHeight = wm.getDefaultDisplay().getHeight();
		TVGridUtils.gScale = metrics.density;
		Utils.gScale = metrics.density;

		
		// Get App Version Name
		try {
			PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
			OmnitureData.APP_VER = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			// On failure APP_VER keeps whatever value it already had.
			Logging.e(TAG, "Method[Application Initialization]", "App Version Name not found", e1);
		}

		// Initializing selected Content List
		SettingsUtils.initializeContentList();
		
		Utils.initializenRetValuesForPlayer();	

		// The resource is compared to "ON" ignoring case; any other value leaves restrictions
		// disabled.
		if (getResources().getString(R.string.app_in_background).equalsIgnoreCase("ON")) {
			appRelaunchRestrictionsEnabled = true;
		}
		Logging.i(TAG, "Method[Application Initialization]", "Screen Width: " + TVGridUtils.gWindowWidth
				+ " Screen Height: " + TVGridUtils.gWindowHeight + " Density: " + metrics.density);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();

		Logging.i("OptimumApplication", "onTerminate", "Inside");

		// Android does not call onTerminate on production devices, so this unregistration only
		// runs in emulated processes.
		unregisterReceiver(receiver);
	}

	/**
	 * Gets the single instance of this class.
	 * 
	 * @return single instance of this class
	 */
	public static Application getInstance() {
		// Returns null if called before onCreate.
		return INSTANCE;
	}

	public static void cleanThisApp() {
		if (mContext != null) {
			VodFileCache vfc = new VodFileCache(mContext);
			vfc.clear();
			{
				// The logo preferences are wiped completely. commit writes synchronously before
				// the next block runs.
				SharedPreferences settings = mContext.getSharedPreferences("optimum_logos", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.clear();
				editor.commit();
			}
			{
				// In the main preferences only filterCheck is reset to false; all other keys are
				// kept.
				SharedPreferences settings = mContext.getSharedPreferences("optimum", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("filterCheck", false);
				editor.commit();
			}
		}
	}

}
