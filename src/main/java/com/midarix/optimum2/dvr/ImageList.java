package com.midarix.optimum2.dvr;

/**
 * POJO generated from the DVR Json Response
 */
public class ImageList {
	
	/** The category. */
	public String Category;
	
	/** The height. */
	public Number Height;
	
	/** The img url. */
	public String ImgUrl;
	
	/** The width. */
	public Number Width;

}
