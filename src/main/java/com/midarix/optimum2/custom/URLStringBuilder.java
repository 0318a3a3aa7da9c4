/*
 * Accumulates a query string in a StringBuffer. appendEncode first passes its text through
 * URLParamEncoder.encode, and the other overloads append text or numbers unchanged. toString
 * returns everything appended so far.
 */
package com.midarix.optimum2.custom;

import com.midarix.optimum2.utility.URLParamEncoder;

/**
 * Utility class to build query string.
 */
public class URLStringBuilder {
	private StringBuffer stringBuffer = new StringBuffer();
	
	public void appendEncode(String nonEncodedStr) {
		stringBuffer.append(URLParamEncoder.encode(nonEncodedStr));
	}

	public void append(String str) {
		stringBuffer.append(str);		
	}

	public void append(int intStr) {
		stringBuffer.append(intStr);
	}

	public void append(float floatStr) {
		stringBuffer.append(floatStr);
	}

	@Override
	public String toString() {
		return stringBuffer.toString();
	}
	
	
}
