package com.midarix.optimum2.pojo;

/**
 * POJO CLASS USED TO GET Asset videos
 * 
 * 
 */
public class AssetVideos {

	/** Holds the length of video. **/
	public String length;
	/** Holds the type of video. **/
	public String type;
	/** Holds the paid of video. **/
	public String paid;
	/** Holds the Pid of video. **/
	public String pid;

}
