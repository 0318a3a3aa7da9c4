/*
 * Package-private, so only classes in this package, such as NewlyOnDemand, can refer to it.
 */
package com.midarix.optimum2.pojo;

class PurchasedAssets {
	public String title;
}
