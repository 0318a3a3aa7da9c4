package com.midarix.optimum2.pojo;

import android.graphics.Bitmap;

/**
 * POJO holding a channel logo tag, its response bytes and bitmap
 * 
 * 
 */
public class ChannelBitmapDetails {
	/**
	 * Public fields with no initialisers; each stays null until filled.
	 */
	public String logoTag;
	public byte[] responseBytes;
	public Bitmap bitmapData;
}
