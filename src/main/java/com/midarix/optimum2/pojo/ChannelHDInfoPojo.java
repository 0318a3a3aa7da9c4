package com.midarix.optimum2.pojo;

/**
 * POJO class to hold the Channel HD related information
 * 
 * 
 */
public class ChannelHDInfoPojo {

	/** Holds true if the Channel is HD. **/
	public boolean isHD = false;
	/** Holds whether the Channel is recordable. **/
	public String recordable;
	/** Get the trib Id of the channel. **/
	public String tribId;
	/** Holds the SDHD mapping. **/
	public String mappingSDtoHD;
	/** Get the call sign of the channel. **/
	public String callsign;
}
