package com.midarix.optimum2.login;

/**
 * This interface defined to enable the optimum brand header in terms of scrolling
 * 
 */

public interface ScrollViewListener {
	/**
	 * This method when the implements whenever the scrolling is done 
	 * 
	 * @param scrollView ObservableScrollView object
	 * @param x Current x positon
	 * @param y Current y position
	 * @param oldx Old x position
	 * @param oldy old y position
	 */
    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
    
}
