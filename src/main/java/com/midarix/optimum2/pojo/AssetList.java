package com.midarix.optimum2.pojo;

/**
 * POJO class to hold assetList
 * 
 * 
 */
public class AssetList {
	/** Holds the AssetId of asset. **/
	public String AssetId;
	/** Holds the AmpId of asset. **/
	public String AmpId;

}
