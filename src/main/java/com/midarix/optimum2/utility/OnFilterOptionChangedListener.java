package com.midarix.optimum2.utility;

/**
 * Used to notify the fragments when filter option state is changed
 */
public interface OnFilterOptionChangedListener {

	/**
	 * Called with the newly selected filter option whenever its state changes.
	 */
	void filterOptionChanged(final VodFilterOption filterOption);
}
