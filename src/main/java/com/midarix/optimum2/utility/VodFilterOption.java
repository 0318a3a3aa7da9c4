/*
 * Filter choices for VOD lists; toString returns the display label, not the constant name.
 */
package com.midarix.optimum2.utility;

public enum VodFilterOption {
	NO_FILTER("No Filter"), SUBSCRIBED("Subscribed"),LAST_CHANCE("Last Chance");

	String	name;

	VodFilterOption(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}

}
