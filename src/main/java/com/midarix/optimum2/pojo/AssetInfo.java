package com.midarix.optimum2.pojo;

/**
 * POJO class to hold asset info
 * 
 * 
 */
public class AssetInfo {
	/** Holds true if the response was successful. **/
	public boolean isSuccess = false;
	/** Holds the Asset object. **/
	public AssetDetailsVO assetDetail;

}
