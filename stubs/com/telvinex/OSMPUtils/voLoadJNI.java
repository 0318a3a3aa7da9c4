// Stand-in for the player SDK's com.telvinex.OSMPUtils.voLoadJNI (closed vendor SDK, not on any
// registry): loads the SDK's native libraries. It loads what it is asked for and reports whether
// that worked; the stand-in player (VOCommonPlayerImpl) itself needs no native library.
package com.telvinex.OSMPUtils;

import java.io.File;

public class voLoadJNI {

	private static final String TAG = "voLoadJNI";

	/**
	 * Loads the library file at libPath. Returns false when there is no such file or it does not
	 * load.
	 */
	public static boolean loadOneLibInPath(String libPath) {
		if (libPath == null) {
			return false;
		}
		File lib = new File(libPath);
		if (!lib.isFile()) {
			return false;
		}
		try {
			System.load(lib.getAbsolutePath());
			return true;
		} catch (UnsatisfiedLinkError e) {
			voLog.e(TAG, "Cannot load " + lib + ": " + e.getMessage());
			return false;
		}
	}

	/**
	 * Loads lib&lt;libName&gt;.so from the directory libPath, or else from the system library path.
	 */
	public static boolean loadProductLib(String libPath, String libName) {
		if (libName == null) {
			return false;
		}
		if (libPath != null && loadOneLibInPath(new File(libPath, System.mapLibraryName(libName)).getPath())) {
			return true;
		}
		try {
			System.loadLibrary(libName);
			return true;
		} catch (UnsatisfiedLinkError e) {
			voLog.e(TAG, "Cannot load " + libName + ": " + e.getMessage());
			return false;
		}
	}
}
