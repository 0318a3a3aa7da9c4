package com.midarix.optimum2.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * POJO class to parse category,
 * 
 * 
 */
public class Category {

	/** Holds the array of the Asset. **/
	public Asset[] assets;
	/** Holds the package details of the category. **/
	@SerializedName("package")
	public PackageDetails packages;
	/**
	 * Holds the array of the category object.
	 **/
	public Category[] kids;
	/** Category id. **/
	public long id;
	/** Holds the category type. **/
	public String type;
	/** Holds the Title of category. **/
	public String title;
	/** Holds the description of category. **/
	public String desc;
	/** Holds the brief of category. **/
	public String brief;
	/** Holds the Logo icon URL of category. **/
	public String logo;
	/** Holds true if category is restricted to access the content. **/
	public boolean restricted;
	/** ipad-hd value **/
	public boolean ipad;
}
