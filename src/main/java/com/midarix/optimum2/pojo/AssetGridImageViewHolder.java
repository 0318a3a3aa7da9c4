package com.midarix.optimum2.pojo;

/**
 * POJO class holding the image state
 * 
 * 
 */
public class AssetGridImageViewHolder {
	/** Holds true if the image icon present and downloaded **/
	public boolean imageDownloaded;

	/**
	 * Leaves imageDownloaded false, meaning the image is not yet downloaded.
	 */
	public AssetGridImageViewHolder() {
	}

	/**
	 * Hold the True if the image downloaded else false.
	 * 
	 * @param imageDownloaded
	 */
	public AssetGridImageViewHolder(boolean imageDownloaded) {
		super();
		this.imageDownloaded = imageDownloaded;
	}

}
