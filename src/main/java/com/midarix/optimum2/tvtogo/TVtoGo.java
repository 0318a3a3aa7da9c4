/*
 * Plain holder of public String fields for one TV to Go entry, set and read directly, with no
 * methods beyond the default constructor.
 */
package com.midarix.optimum2.tvtogo;

public class TVtoGo {

    public String Category;
    public String title;
    public String networks;
    public String androidPackagename;
    public String description;
    public String searchTerms;
    public String name;
    public String logo;
    public String items;
    public String network;
    public String artWork;
    public String action;
    public String secImage;
    public String subscribed;
    public String amazonURL;

    public String GooglePlayURL;

    public String oohCallsign;

    public String websiteURL;
}
