package com.midarix.optimum2.pojo;

/**
 * POJO class to parse command category.
 * 
 * 
 */
public class CategoryDetails {

	/** Holds the category response message. **/
	public String message;
	/** Holds the category object. **/
	public Category category;
	/** Holds the query object. **/
	public Query query;
	/** Holds the indexSummary object. **/
	public IndexSummary indexSummary;

}
