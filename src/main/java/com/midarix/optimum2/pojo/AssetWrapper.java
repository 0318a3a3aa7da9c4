package com.midarix.optimum2.pojo;

import java.io.Serializable;

/**
 * POJO class to parse searched result.
 * 
 * 
 */
public class AssetWrapper implements Serializable {

	/**
	 * default serialVersionUID
	 */
	private static final long serialVersionUID = -5867387759307956039L;
	/** Holds the assets array. **/
	public Asset[] assets;
	/** Holds the query object. **/
	public AssetQuery query;

}
