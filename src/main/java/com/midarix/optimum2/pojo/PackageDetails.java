/*
 * Describes a subscription package with its price, sales code and type strings, plus an upsell
 * flag.
 */
package com.midarix.optimum2.pojo;

import java.io.Serializable;

public class PackageDetails implements Serializable {
	/**
	 * Fixed version id, so serialized instances stay readable while the class shape is compatible.
	 */
	private static final long serialVersionUID = -6419976376372061574L;
	public String	baseEntitlement;
	public String	baseNetworks;
	public String	logo;
	public String	price;
	public String	salesCode;
	public String	type;
	public boolean	upsell;
}
