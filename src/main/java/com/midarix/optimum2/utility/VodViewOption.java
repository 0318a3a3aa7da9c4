/*
 * Two VOD layout choices, each carrying a display label returned by toString.
 */
package com.midarix.optimum2.utility;

public enum VodViewOption {
	POSTER_VIEW("Poster View"), LIST_VIEW("List View");
	
	String name;
	
	private VodViewOption(String name){
		this.name = name;
	}
	
	@Override
	public String toString() {
		return this.name;
	}
}
