package com.midarix.optimum2.utility;

import android.os.Build;

import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.domain.InitialCheckConstants;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Application-wide constants and the few run-time values shared between screens.
 */
public final class OptimumConstants {

	private OptimumConstants() {
	}

	/**
	 * Level sent with a remote log entry (log_level).
	 */
	public enum LOGGING_LEVEL {
		ERROR, INFO, IMAGE, DEFAULTIMAGE, FATAL
	}

	/**
	 * Thread a remote log entry was written from (thread_info).
	 */
	public enum THREAD_INFO {
		MAIN_THREAD, BACKGROUND_THREAD
	}

	/**
	 * Reachability of the set-top boxes, sent as isReachable: in home on the home Wi-Fi, out of
	 * home on Wi-Fi, or out of home on a mobile network.
	 */
	public enum REACHABLE_ATTR_VALUES {
		BEHIND_MODEM_WIFI, OOH_WIFI, OOH_NON_WIFI
	}

	/** Bold font of headers and buttons. */
	public static final FontTypeEnum BOLD_FONT = FontTypeEnum.HELVETICA_77_BOLD;
	/** Medium font of body text. */
	public static final FontTypeEnum MEDIUM_FONT = FontTypeEnum.HELVETICA_67_MEDIUM;
	/** Medium condensed font of labels and list rows. */
	public static final FontTypeEnum MEDIUM_CONDENSED_67 = FontTypeEnum.HELVETICA_67_MEDIUM_CONDENSED;

	/**
	 * Seed of the key that decrypts the config reply (Decryption.getkey). Shared with the
	 * back-end that encrypts it.
	 */
	public static final String OPTIMUM_FIRE = "zentano-config-seed-2026";
	/**
	 * Seed of the key that encrypts the user name given to the crash log (Encryption.getkey).
	 */
	public static final String ENCRYPT_SEED_KEY = "zentano-user-seed-2026";

	/** Device type sent to the back-end; "Kindle" on Amazon devices. */
	public static String DEVICE_TYPE = InitialCheckConstants.URL_PARAM_DEVICE_TYPE_VALUE;
	/** Android release of this device, sent as os. */
	public static String OS_VERSION = Build.VERSION.RELEASE;
	/** Public IP reported by the latest IP check. */
	public static String IPCHECK_IPVALUE = "";
	/** Public IP reported by the first IP check after sign-in. */
	public static String IPCHEK_FIRST_CALL_IP = "";
	/** Reachability of the set-top boxes, one of REACHABLE_ATTR_VALUES as text. */
	public static String IS_REACHABLE = "";
	/** DVR list shown: "Record" (recorded programmes) or "Schedule" (scheduled recordings). */
	public static String currentActive = "";

	/** Number of cast names of the programme shown in More Info. */
	public static int castLength;
	/** True until the cast of the programme shown in More Info is first laid out. */
	public static boolean firstCastLaunch;
	/** True when the IP check at sign-in found the device out of home. */
	public static boolean outOfHomeWhileLogIn;
	/** True when the quick guide was opened from the live TV player. */
	public static boolean quickGuideFromLiveTVPlayer;

	/**
	 * Remote key names used in the app (KEY_* and the digits "0"-"9") mapped to the key names the
	 * set-top box understands, sent as KeyName in the key press request.
	 */
	public static final Map<String, String> btnKeyMap;

	static {
		Map<String, String> keys = new HashMap<String, String>();
		for (int digit = 0; digit <= 9; digit++) {
			keys.put(String.valueOf(digit), "DIGIT_" + digit);
		}
		keys.put("KEY_POWER", "POWER");
		keys.put("KEY_CH_UP", "CHANNEL_UP");
		keys.put("KEY_CH_DOWN", "CHANNEL_DOWN");
		keys.put("KEY_VOL_UP", "VOLUME_UP");
		keys.put("KEY_VOL_DOWN", "VOLUME_DOWN");
		keys.put("KEY_MUTE", "MUTE");
		keys.put("KEY_PG_UP", "PAGE_UP");
		keys.put("KEY_PG_DOWN", "PAGE_DOWN");
		keys.put("KEY_UP", "UP");
		keys.put("KEY_DOWN", "DOWN");
		keys.put("KEY_LEFT", "LEFT");
		keys.put("KEY_RIGHT", "RIGHT");
		keys.put("KEY_SEL", "SELECT");
		keys.put("KEY_GUIDE", "GUIDE");
		keys.put("KEY_MENU", "MENU");
		keys.put("KEY_INFO", "INFO");
		keys.put("KEY_EXIT", "EXIT");
		keys.put("KEY_LAST", "LAST");
		keys.put("KEY_FAV", "FAVORITES");
		keys.put("KEY_DVR", "DVR");
		keys.put("KEY_ONDEMAND", "ON_DEMAND");
		keys.put("KEY_SEARCH", "SEARCH");
		keys.put("KEY_SETTINGS", "SETTINGS");
		keys.put("KEY_LIVE", "LIVE");
		keys.put("KEY_REPLAY", "REPLAY");
		keys.put("KEY_A", "A");
		keys.put("KEY_B", "B");
		keys.put("KEY_C", "C");
		keys.put("KEY_PLAY", "PLAY");
		keys.put("KEY_PAUSE", "PAUSE");
		keys.put("KEY_STOP", "STOP");
		keys.put("KEY_REW", "REWIND");
		keys.put("KEY_FF", "FAST_FORWARD");
		keys.put("KEY_REC", "RECORD");
		btnKeyMap = Collections.unmodifiableMap(keys);
	}
}
