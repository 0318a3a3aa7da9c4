package com.midarix.optimum2.pojo;

/**
 * POJO class to parse searched result.
 * 
 * 
 */
public class AssetsById {

	/** Holds the array of the CartAssets. **/
	public CartAssets[] assets;
	/** the message returned for the getAssetByID api **/
	public String message;

}
