// Stand-in for the player SDK's com.telvinex.OSMPPlayerImpl.VOOSUniqID (closed vendor SDK, not on
// any registry): a stable id of this device and application, used by the SDK's analytics.
package com.telvinex.OSMPPlayerImpl;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class VOOSUniqID {

	private final Context context;

	public VOOSUniqID(Context context) {
		this.context = context;
	}

	/**
	 * A name-based UUID of the device's ANDROID_ID and the package name: the same on every call on
	 * this device, different per device and per application.
	 */
	public String getDeviceUUIDString() {
		String androidId = null;
		try {
			androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			// no id on this device
		}
		String seed = (androidId == null ? "" : androidId) + "/" + context.getPackageName();
		return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
	}
}
