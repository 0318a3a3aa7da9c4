/*
 * Pairs each font choice with an asset path string, which toString returns instead of the constant
 * name, so callers receive the path.
 */
package com.midarix.optimum2.domain;

public enum FontTypeEnum {

   HELVETICA_67_MEDIUM("fonts/Helvetica 67 Medium #2BD9AB.TTF"),HELVETICA_77_BOLD("fonts/Helvetica 77 Bold Condensed.TTF"), TODAY_TEXT(
			"fonts/Helvetica 87 Heavy C#2BD9B8.TTF"),HELVETICA_67_MEDIUM_CONDENSED("fonts/LTe50922.ttf");
	String value = "";

	FontTypeEnum(String value) {
		this.value = value;
	}

	public String toString() {
		return value;
	}

}
