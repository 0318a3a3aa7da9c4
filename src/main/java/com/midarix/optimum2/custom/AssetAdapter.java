package com.midarix.optimum2.custom;

/**
 * This interface is used for 
 * updating the row details in the list view
 *
 */
public interface AssetAdapter {
	
	/**
	 * This method is used for 
	 * updating the data in the lsit view
	 */
	void refreshAdapterData();

}
