package com.midarix.optimum2.episode;

import android.graphics.Bitmap;

/**
 * SportsProgramImageTask calls this once per finished download. bitmapImage is null when the fetch
 * failed.
 */
public interface SportsProgramInterface {

	/**
	 * It provides an abstract method for update the Thumbnail image for program.
	 *
	 * @param bitmapImage Thumbnail bitmap image
	 * @param slotType slot type
	 */
	
	void updateSportsProgramThumbnailImage(Bitmap bitmapImage, int slotType);
	
}
