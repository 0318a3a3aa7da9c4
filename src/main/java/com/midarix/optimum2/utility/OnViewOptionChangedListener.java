package com.midarix.optimum2.utility;

/**
 * Used to notify the fragments when view option state is changed
 */
public interface OnViewOptionChangedListener {

	/**
	 * Called with the newly selected view option whenever its state changes.
	 */
	void viewOptionChanged(final VodViewOption viewOption);
}
