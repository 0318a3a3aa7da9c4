/*
 * Lists check, status and preference keys as enum constants, each carrying a string that toString
 * returns in place of the constant name, so concatenation and String.valueOf yield the stored
 * string.
 */
package com.midarix.optimum2.domain;

public enum InitialCheckEnum {
	WIFI_SECURE("wifi"), 
	TOS("tos"), 
	WELCOME("welcome"), 
	/**
	 * VALID_LOGIN and IP_CHECK_VALID both carry "0", so searching the constants by value cannot
	 * pick a single one.
	 */
	VALID_LOGIN("0"), 
	INVALID_LOGIN("6"), 
	INVALID_OPTIMUM_ID("13"), 
	OLD_VERSION("19"), 
	IP_CHECK_VALID("0"), 
	IP_CHECK_INVALID_AUTH_ID("-1"), 
	IS_ALREADY_LOGIN("is_already_login"), 
	LOGGED_IN_USERNAME("logged_in_username"), 
	USER_AUTHTOKEN("user_auth_token"), 
	HELP_OVERLAY("help_overlay"), 
	WELCOME_DIALOG("welcome_dialog"),
	VERSION_CODE("version_code"),
	VERSION_NAME("version_name"), 
	PREF_NAMES("optimum"), 
	HOME_ID("home_id"), 
	HUB_ID("hub_id"), 
	DEVICE_ID("device_id"), 
	ENHANCED_HUB_ID("enhanced_hub_id"),
	HELP_OVERLAY_VOD("help_overlay_vod"),
	HELP_OVERLAY_TVTOGO("help_overlay_tvtogo");

	
	String value;

	private InitialCheckEnum(String value) {
		this.value = value;
	}
	
	@Override
	public String toString() {
		return this.value;
	}
}
