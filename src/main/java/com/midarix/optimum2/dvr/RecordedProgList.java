/*
 * Holds a single recorded program element, with no logic.
 */
package com.midarix.optimum2.dvr;

public class RecordedProgList {

	public RecordedProgElement RecordedProgElement;

}
