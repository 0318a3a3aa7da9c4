package com.midarix.optimum2.pojo;

/**
 * POJO class to parse Cart Response.
 * 
 * 
 */
public class CartVO {
	/** Holds the Status object. **/
	public Status statusCart;
	/** Holds the Asset Id. **/
	public String assetId;
}
