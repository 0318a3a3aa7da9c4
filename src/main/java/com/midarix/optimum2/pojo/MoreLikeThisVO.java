/*
 * Describes one related title with only public fields. Star and critic ratings are floats and
 * Duration is an int. Unlike the episode data, these numbers are therefore not text. The blocking
 * flags start false.
 */
package com.midarix.optimum2.pojo;

public class MoreLikeThisVO {
	public String Title,CallSign,ProgramTitle;
	public String SeasonNumber,EpisodeNumber;
	public String Rating,ProgramType;
	public int ChannelNumber;
	public String Genres,ImgUrl;
	public long Id;
	public String EndTime,StartTime;
	public float StarRatings;
	public String	ShortDesc,MPAARatings,Type,TVRatings,TVSubRating;
	public int Duration ;
	public float CriticRating ;
	public String Orientation;
	public boolean titleBlocked = false;
	public boolean itemBlocked = false;
}
