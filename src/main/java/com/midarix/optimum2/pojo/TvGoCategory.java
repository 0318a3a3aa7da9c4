/*
 * One TV Go provider entry holding its call signs, Android package and store links, logo, network
 * and search terms, all as public Strings.
 */
package com.midarix.optimum2.pojo;

public class TvGoCategory {
	public String websiteUrl;
	public String liveCallsign;
	public String oohCallsign;
	public String vodCallsign;
	public String subscribed;
	public String androidPackageName;
	public String androidStoreURL;
	public String desc;
	public String logo;
	public String network;
	public String providerID;
	public String recentLogoName;
	public String searchTerms;
	public String websiteStreams;
}
