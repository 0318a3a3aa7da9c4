/*
 * Lists popup kinds as enum constants whose toString returns the stored string instead of the
 * constant name.
 */
package com.midarix.optimum2.domain;

public enum PopupType {
	LOGIN("log_in"),
	ALERT("alert"),
	OPTIMUM("optimum"),
	EPG("epg"),
	VOD("vod"),
	VOD_ALERT("vod_alert"),
	SEARCH("search"),
	BLUE("blue"),
	BLUE_SUCCESS("blue_success"),	
	EPG_SUCCESS("epg_success"),
	VOD_SUCCESS("vod_success"),
	SEARCH_SUCCESS("search_success"),
	BLUE_WARNING("blue_warning"),
	EPG_WARNING("epg_warning"),
	VOD_WARNING("vod_warning"),
	SEARCH_WARNING("search_warning"),
	WELCOME("welcome"),	
	SETTINGS("settings"),
	REMOTE("remote"),
	TVTOGO("tvtogo"),
	WIFI("OPTIMUM WIFI"),
	TVTOGO_ERROR("tvtogo_error"),
	/**
	 * WIFISuccess has the same text "OPTIMUM WIFI" as WIFI, so the string cannot tell the two
	 * apart; compare the constants themselves instead.
	 */
	WIFISuccess("OPTIMUM WIFI"),
    ALERT_LOGIN("Alert Login"),
	REMOTE_DISABLED("Remote_disabled"),
	DVR_DISABLED("DVR_disabled");

	String value;

	private PopupType(String value) {
		this.value = value;
	}
	
	@Override
	public String toString() {
		return this.value;
	}
}
