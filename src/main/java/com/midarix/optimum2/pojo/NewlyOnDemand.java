/*
 * Holds a newly-on-demand reply: a message, an array of assets and a PurchasedAssets entry.
 */
package com.midarix.optimum2.pojo;

public class NewlyOnDemand {
	public String	message;
	public Asset assets[];
	public PurchasedAssets	newly;
}
