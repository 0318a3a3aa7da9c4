package com.midarix.optimum2.pojo;

import java.io.Serializable;

/**
 * POJO class to parse asset query
 * 
 * 
 */
public class AssetQuery implements Serializable {

	/**
	 * generated serialVersionUID
	 */
	private static final long serialVersionUID = 890686490357106908L;
	/** The pageSize of the asset. **/
	public String pageSize;
	/** The pageNum of the asset. **/
	public String pageNum;
	/** The filterIds of the asset. **/
	public String filterIds;

}
