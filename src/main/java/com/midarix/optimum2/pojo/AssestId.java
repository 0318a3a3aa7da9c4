package com.midarix.optimum2.pojo;

import java.io.Serializable;

/**
 * POJO class to parse AssestId
 * 
 * 
 */
public class AssestId implements Serializable {

	/** Asset id **/
	public long AssetId;
}
