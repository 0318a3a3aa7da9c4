/*
 * Names the app's screens as enum constants whose toString returns a short label; Init returns the
 * empty string.
 */
package com.midarix.optimum2.domain;

public enum ModuleNameEnum {
	GUIDE_PAGE("Guide"), 
	SEARCH_PAGE("Search"),
	HOME_PAGE("Home"), 
	On_DEMAND_PAGE("OnDemand"), 
	DVR_PAGE("DVR"),
	REMOTE_PAGE("Remote"), 
	SETTINGS_PAGE("Settings"), 
	Init(""), 
	TVTOGO_PAGE("TVtoGO"), 
	LOGIN_PAGE("Login");

	String value;

	private ModuleNameEnum(String value) {
		this.value = value;
	}
	
	@Override
	public String toString() {
		return this.value;
	}

}
