// Stand-in for the player SDK's com.telvinex.OSMPUtils.voLog (closed vendor SDK, not on any
// registry): the SDK's log helper, writing to android.util.Log.
package com.telvinex.OSMPUtils;

import android.util.Log;

public class voLog {

	private static boolean printLog = true;

	/** Whether the SDK prints its logs; callers build log text only when it does. */
	public static boolean enablePrintLog() {
		return printLog;
	}

	public static void setPrintLog(boolean enable) {
		printLog = enable;
	}

	public static void e(String tag, String msg) {
		if (printLog) {
			Log.e(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (printLog) {
			Log.i(tag, msg);
		}
	}

	public static void i(String tag, String format, String arg) {
		if (printLog) {
			Log.i(tag, format.contains("%s") ? String.format(format, arg) : format + arg);
		}
	}

	public static void v(String tag, String msg) {
		if (printLog) {
			Log.v(tag, msg);
		}
	}
}
