/*
 * Holds one recently viewed channel for RecentlyViewedAdapter. The adapter also uses its public
 * fields as a cache for lookups and download state between redraws.
 */
package com.midarix.optimum2.home;

public class RecentlyViewedBean {
	public String channelCallsign = null;
	/**
	 * 0 means the logo resource has not been looked up yet.
	 */
	public int channelLogoId = 0;
	public String channelNumber = null;
	/**
	 * Stays null until the adapter builds the logo URL from the call sign.
	 */
	public String channelURL = null;
	public boolean downloadCompleted;
	public boolean imageUpdated;
	public boolean isContentBlocked;
	public boolean dummy;
	/**
	 * Null until the adapter builds the tile label, after which it is reused.
	 */
	public String channelInfo;

	public String getChannelCallsign() {
		return channelCallsign;
	}

	public void setChannelCallsign(String channelCallsign) {
		this.channelCallsign = channelCallsign;
	}

	public String getChannelNumber() {
		return channelNumber;
	}

	public void setChannelNumber(String channelNumber) {
		this.channelNumber = channelNumber;
	}

	public String getChannelURL() {
		return channelURL;
	}

	public void setChannelURL(String channelURL) {
		this.channelURL = channelURL;
	}

	public boolean isContentBlocked() {
		return isContentBlocked;
	}

	public void setContentBlocked(boolean isContentBlocked) {
		this.isContentBlocked = isContentBlocked;
	}
}
