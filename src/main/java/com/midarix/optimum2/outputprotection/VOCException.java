/*
 * Checked exception with an optional message; the XML parsing throws it for wrong element counts.
 */
package com.midarix.optimum2.outputprotection;

public class VOCException extends Exception {
	public VOCException() {}
	public VOCException(String msg) {
		super(msg);
	}
}
