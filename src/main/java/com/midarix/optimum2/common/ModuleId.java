/*
 * Fixed integer codes naming the app area an exception is logged from; MoreInfoRecrdPopup passes
 * MORE_INFO to Logging.exceptionLogger.
 */
package com.midarix.optimum2.common;

/**
 * Class is used to log exception as per the modules
 *
 */
public final class ModuleId {

	/**
	 * Private, so the class only holds constants and is never instantiated.
	 */
	private ModuleId() {
	}

	/**
	 * Codes run from 1 to 23 with no gaps or repeats, so each code maps back to exactly one module
	 * in the logs.
	 */
	public static final int LOGIN = 1;
	public static final int HOME = 2;
	public static final int GUIDE = 3;
	public static final int DVR = 4;
	public static final int VOD = 5;
	public static final int SETTINGS = 6;
	public static final int SEARCH = 7;
	public static final int REMOTE = 8;
	public static final int FETCH_IMAGE = 9;
	public static final int LIVE_TV = 10;
	public static final int VOD_PLAYER = 11;
	public static final int MORE_INFO = 12;
	public static final int STB_PAIRING = 13;
	public static final int CHANNEL_LOGO_UPDATE = 14;
	public static final int UTILITY = 15;
	public static final int FAQ = 16;
	public static final int TOS = 17;
	public static final int HELP = 18;
	public static final int APP_CRASH = 19;
	public static final int CHANNEL_MORE_INFO=20;
	public static final int MORE_INFO_PROGRAM_OR_CHANNEL_LOGO_FETCH = 21;
	public static final int TVtoGO = 22;
	public static final int FETCH_IMAGE_LOGO = 23;
}
