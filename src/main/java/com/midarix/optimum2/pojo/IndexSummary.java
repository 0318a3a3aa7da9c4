/*
 * Holds the total match count of a search index query as a string.
 */
package com.midarix.optimum2.pojo;

public class IndexSummary {
	public String totalMatches;
	
}
