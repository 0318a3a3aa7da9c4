package com.midarix.optimum2.pojo;

/**
 * POJO to parse ArchiveEpisodesPojo.
 * 
 * 
 */
public class ArchiveEpisodesPojo {
	/** episode id **/
	public String id;
	/** episode number **/
	public String episodeNum;
	/** episode product **/
	public String product;
	/** episode title **/
	public String title;

	/** episode movieLength **/
	public String movieLength;
	/** episode endDt **/
	public String endDt;
	/** episode advisory **/
	public String advisory;
	/** episode rating **/
	public String rating;
	/** PCL Episodes **/
	public String pcl;
	/** season number of the episode **/
	public String seasonNum;
	/** whether the item is blocked **/
	public boolean itemBlocked = false;
	/** whether the title is blocked **/
	public boolean titleBlocked = false;
	/** whether the episode title is duplicated **/
	public boolean duplicateEpisodeTitle = false;

}
