/*
 * Holds a search query string with an integer status, both public and unchecked.
 */
package com.midarix.optimum2.pojo;

public class SearchQueryElement {
	public String searchQuery;
	public int status;
}
