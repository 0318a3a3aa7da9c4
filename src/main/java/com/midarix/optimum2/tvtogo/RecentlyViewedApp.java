/*
 * Holds one entry of a recently viewed apps list as public String fields and two boolean flags,
 * each String field with a getter and setter pair. Because the fields are public, code can use the
 * accessors or the fields directly, and both reach the same state. Several accessor names differ
 * from their fields: getAppLogo uses applogo, getLogoImage uses recentlyLogoImage, and
 * getSubscribed uses isSubscribed.
 */
package com.midarix.optimum2.tvtogo;

public class RecentlyViewedApp {
	/**
	 * No accessor is defined for this flag, so only code in this package or a subclass can read or
	 * set it.
	 */
	protected boolean downloadCompleted;
	
	public String appName;
	public String appDescription;
	public String appURL;
	/**
	 * Kept as a String rather than a boolean, and reached through getSubscribed and setSubscribed.
	 */
	public String isSubscribed;
	public String applogo;
	public String packageName;
	public String callSign;
	public String oohCallSign;
	public String websiteUrl;
	/**
	 * Stored apart from applogo, so setting one logo through its accessor leaves the other
	 * unchanged.
	 */
	public String recentlyLogoImage;
	public String providerId;
	/**
	 * No accessor is defined for this flag, so it is read and written only through the field.
	 */
	public boolean dummy;
	
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public String getAppDescription() {
		return appDescription;
	}
	public void setAppDescription(String appDescription) {
		this.appDescription = appDescription;
	}
	public String getAppURL() {
		return appURL;
	}
	public void setAppURL(String appURL) {
		this.appURL = appURL;
	}
	public String getSubscribed() {
		return isSubscribed;
	}
	public void setSubscribed(String isSubscribed) {
		this.isSubscribed = isSubscribed;
	}
	public String getAppLogo() {
		return applogo;
	}
	public void setAppLogo(String appLogo) {
		this.applogo = appLogo;
	}
	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String appPackageName) {
		this.packageName = appPackageName;
	}
	public String getWebsiteUrl() {
		return websiteUrl;
	}
	public void setWebsiteUrl(String appWebsiteURL) {
		this.websiteUrl = appWebsiteURL;
	}
	public String getLogoImage() {
		return recentlyLogoImage;
	}
	public void setLogoImage(String appOOHLogoImage) {
		this.recentlyLogoImage = appOOHLogoImage;
	}
	public String getProviderID() {
		return providerId;
	}
	public void setProviderID(String providerID) {
		this.providerId = providerID;
	}
	public String getCallSign() {
		return callSign;
	}
	public void setCallSign(String callSign) {
		this.callSign = callSign;
	}
	public String getoohCallSign() {
		return oohCallSign;
	}
	public void setoohCallSign(String oohCallSign) {
		this.oohCallSign = oohCallSign;
	}
}
