/*
 * Serializable holder for a rental's title, logo and array of assets, all public fields set
 * directly.
 */
package com.midarix.optimum2.pojo;

import java.io.Serializable;

public class Rental implements Serializable{
	
	/**
	 * Rental Class
	 */
	private static final long serialVersionUID = -7671319573960224228L;
	public String title ;
	public String logo  ;
	public Asset[] assets ;

}
