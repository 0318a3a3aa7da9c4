package com.midarix.optimum2.pojo;

/**
 * POJO class to represent Channel Name component
 * 
 * 
 */
public class ChannelComponent {
	/** Position of the component in all the rows **/
	public int arrayIndex;
	/** Channel Number to which component belongs to **/
	public int channelNumber;
	/** Name of the component displayed **/
	public String markerText;

}
