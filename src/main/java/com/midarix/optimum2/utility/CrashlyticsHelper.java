package com.midarix.optimum2.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.midarix.optimum2.domain.ConfigConstants;

/**
 * Crash-report breadcrumbs and handled exceptions. No crash-reporting library is linked: entries
 * go to the device log (android.util.Log) under the tag {@link #TAG}, prefixed with the user name
 * set at sign-in. Reporting is on unless the config's ISCRASHLYTICSENABLED turns it off.
 */
public final class CrashlyticsHelper {

	public static final String TAG = "Crashlytics";

	private static volatile boolean enabled = true;
	private static volatile String userName = "";

	private CrashlyticsHelper() {
	}

	/**
	 * Reads the crash-reporting switch stored from the config (prefs "isCrashlyticsEnabled"). An
	 * empty value keeps reporting on; "N", "NO", "false" or "0" turn it off.
	 */
	public static void initCrashlytics(Context context) {
		if (context == null) {
			return;
		}
		SharedPreferences settings = context.getSharedPreferences("optimum", Context.MODE_PRIVATE);
		String flag = settings.getString(ConfigConstants.IS_CRASHLYTICS_ENABLED, "");
		String appId = settings.getString(ConfigConstants.CRASHLYTICS_APP_ID, "");
		if (flag != null) {
			flag = flag.trim();
		}
		enabled = TextUtils.isEmpty(flag) || !("N".equalsIgnoreCase(flag) || "NO".equalsIgnoreCase(flag)
				|| "false".equalsIgnoreCase(flag) || "0".equals(flag));
		Log.i(TAG, "crash reporting " + (enabled ? "enabled" : "disabled")
				+ (TextUtils.isEmpty(appId) ? "" : " for app id " + appId));
	}

	/**
	 * Writes a breadcrumb (usually a CrashlyticsPageNameEnum name).
	 */
	public static void log(String message) {
		if (enabled) {
			Log.i(TAG, prefix() + message);
		}
	}

	/**
	 * Writes a handled exception with its stack trace.
	 */
	public static void logException(Throwable throwable) {
		if (enabled && throwable != null) {
			Log.e(TAG, prefix() + "handled exception", throwable);
		}
	}

	/**
	 * Sets the (encrypted) user name attached to later entries; "" clears it at sign-out.
	 */
	public static void setUserName(String name) {
		userName = (name == null) ? "" : name;
	}

	private static String prefix() {
		return TextUtils.isEmpty(userName) ? "" : "[" + userName + "] ";
	}
}
