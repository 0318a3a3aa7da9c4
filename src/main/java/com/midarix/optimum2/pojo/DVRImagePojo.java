/*
 * Holds one image URL string, null until assigned.
 */
package com.midarix.optimum2.pojo;

public class DVRImagePojo {
	
	public String ImgUrl;

}
