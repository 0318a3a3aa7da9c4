package com.midarix.optimum2.episode;

import android.graphics.Bitmap;

/**
 * It is implemented by classes that need to implement
 * the abstract method for updating more info thumbnail.
 * 
 */
public interface ThumbnailImageListener {
	
	/**
	 * It provides an abstract method for update the Thumbnail of program.
	 *
	 * @param bitmapImage Thumbnail image
	 */
	public void updateMoreInfoThumbnail(Bitmap bitmapImage);

}
