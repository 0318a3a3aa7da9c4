/*
 * Holds a string-to-string map, starting as an empty HashMap, that callers replace wholesale and
 * read back.
 */
package com.midarix.optimum2.sax.parser;

import java.util.AbstractMap;
import java.util.HashMap;

public class getData {

	AbstractMap<String, String> content = new HashMap<String, String>();

	public void sethashdata(AbstractMap<String, String> input) {

		this.content = input;
	}

	public AbstractMap<String, String> gethashdata() {
		return content;
	}

}
