/*
 * Start and end points of a search-result highlight, both starting at 0.
 */
package com.midarix.optimum2.pojo;

public class IndSearchResultHighlight {
	
	public int startPoint = 0;
	public int endPoint = 0;

}
