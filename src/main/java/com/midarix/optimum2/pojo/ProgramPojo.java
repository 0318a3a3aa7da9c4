/*
 * Holds the details of one recorded or scheduled program as public strings. It also carries a box
 * serial number and a status code and description.
 */
package com.midarix.optimum2.pojo;

public class ProgramPojo {
	public   String EndTime;
	public  String StartTime,ChannelNumber,callsign;
	public  String Qualifiers,tribid,EpisodeTitle;
	public  String Genres,MPAARatings,ReleaseDate,Director,Cast,SeasonNumber,EpisodeNumber,TVRatings,TVSubRating;
	public String phantomFlag, SeriesId, CriticRating;
	// To check pc icon should show or not
	public boolean pcIconDisplay = false, isBlocked = false;
	public String strSerialNumber;
	/**
	 * A primitive int, so an unset status reads as 0.
	 */
	public int statusCode;
	public String statusDescription;
}
