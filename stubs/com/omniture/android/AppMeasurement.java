/*
 * Stand-in for the Omniture (Adobe SiteCatalyst) Android analytics library,
 * com.omniture.android.AppMeasurement, which no Maven Central artifact serves. It sends nothing
 * over the network: track() writes the page or link tag it would have sent to the device log.
 */
package com.omniture.android;

import android.app.Application;
import android.util.Log;

/**
 * One analytics hit: the caller fills the public variables, then calls track().
 */
public class AppMeasurement {

	public static final String TAG = "AppMeasurement";

	public String account;
	public String dc;
	public String channel;
	public String pageName;
	public String eVar1, eVar2, eVar3;
	public String prop1, prop2, prop3, prop4, prop5, prop6;
	public String prop10, prop11, prop12;
	public String prop25, prop26, prop27, prop28, prop29, prop30;
	public boolean debugTracking;
	public boolean ssl;

	private final Application application;

	public AppMeasurement(Application application) {
		this.application = application;
	}

	/**
	 * Logs the hit as "key=value" pairs of the variables that are set.
	 */
	public void track() {
		StringBuilder hit = new StringBuilder();
		append(hit, "account", account);
		append(hit, "dc", dc);
		append(hit, "channel", channel);
		append(hit, "pageName", pageName);
		append(hit, "eVar1", eVar1);
		append(hit, "eVar2", eVar2);
		append(hit, "eVar3", eVar3);
		append(hit, "prop1", prop1);
		append(hit, "prop2", prop2);
		append(hit, "prop3", prop3);
		append(hit, "prop4", prop4);
		append(hit, "prop5", prop5);
		append(hit, "prop6", prop6);
		append(hit, "prop10", prop10);
		append(hit, "prop11", prop11);
		append(hit, "prop12", prop12);
		append(hit, "prop25", prop25);
		append(hit, "prop26", prop26);
		append(hit, "prop27", prop27);
		append(hit, "prop28", prop28);
		append(hit, "prop29", prop29);
		append(hit, "prop30", prop30);
		append(hit, "ssl", String.valueOf(ssl));
		String app = (application != null) ? application.getPackageName() : "";
		if (debugTracking) {
			Log.d(TAG, "track " + app + ": " + hit);
		} else {
			Log.i(TAG, "track " + app + ": " + hit);
		}
	}

	private static void append(StringBuilder hit, String key, String value) {
		if (value != null) {
			if (hit.length() > 0) {
				hit.append(", ");
			}
			hit.append(key).append('=').append(value);
		}
	}
}
