package com.midarix.optimum2.pojo;

import java.io.Serializable;

/**
 * POJO class to parse searched result.
 * 
 * 
 */
public class AssetsDetails implements Serializable {

	/**
	 * default serialVersionUID
	 */
	private static final long serialVersionUID = -208390806936430460L;
	/** Holds the filtered asset list. **/
	public AssetWrapper filteredAssetList;
	/** Holds the message if any service issues exist. **/
	public String message;

}
