package com.midarix.optimum2.pojo;

/**
 * Filter list object model
 */
public class FilterList {
	/**
	 * Null until assigned, not an empty array.
	 */
	public Filter filters[];
	public String title;
}
