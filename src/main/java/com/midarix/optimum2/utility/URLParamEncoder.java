package com.midarix.optimum2.utility;

import java.nio.charset.StandardCharsets;

/**
 * Percent-encodes a query parameter value: every byte of its UTF-8 form other than the unreserved
 * characters (A-Z a-z 0-9 - _ . ~) becomes %XX, so a space is %20 (not +). For example,
 * "4.6.2.1" stays as it is and "a b&c" becomes "a%20b%26c".
 */
public final class URLParamEncoder {

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	private URLParamEncoder() {
	}

	/**
	 * Returns the encoded value; a null input gives "".
	 */
	public static String encode(String input) {
		if (input == null) {
			return "";
		}
		StringBuilder resultStr = new StringBuilder();
		for (byte b : input.getBytes(StandardCharsets.UTF_8)) {
			char ch = (char) (b & 0xFF);
			if (isUnreserved(ch)) {
				resultStr.append(ch);
			} else {
				resultStr.append('%').append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
			}
		}
		return resultStr.toString();
	}

	private static boolean isUnreserved(char ch) {
		return (ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9')
				|| ch == '-' || ch == '_' || ch == '.' || ch == '~';
	}
}
