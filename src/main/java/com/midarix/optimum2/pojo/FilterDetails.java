package com.midarix.optimum2.pojo;

/**
 * Filter details object model
 */
public class FilterDetails {
	/**
	 * Null until assigned.
	 */
	public FilterList filterList;
	public String message;
}
