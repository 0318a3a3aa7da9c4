/*
 * Holds the data for one most watched program in public fields, each starting as null, zero or
 * false.
 */
package com.midarix.optimum2.home;

public class MostWatchedBean {
	public String	ProgramTitle	= null;
	public String	Title	= null;
	public String	ShortDesc	= null;
	public String	ImgUrl	= null;
	public String	TVRatings	= null;
	public String	Rating	= null;
	public float	CriticRating	= 0.0f;
	public float	StarRatings	= 0.0f;
	public String	quals	= null;
	public String	adv	= null;
	public String	CallSign	= null;
	/**
	 * MostwatchedAdapter turns EventId into a string to build the thumbnail URL.
	 */
	public long		EventId								= 0;
	public long		tribid								= 0;
	public int	ChannelNumber	= 0;
	public String	StartTime	= null;
	public String	EndTime	= null;
	public String	Type	= null;
	public String	Genres	= null;
	public String	Director	= null;
	public String	Cast	= null;
	public String	SeasonNumber									= null;
	public String	EpisodeNumber									= null;
	public boolean titleBlocked = false;
	/**
	 * MostwatchedAdapter sets this on every render: true when parental controls hide the item.
	 */
	public boolean itemBlocked = false;
	/**
	 * Set once MostwatchedAdapter has logged that this item's image began loading, so that log
	 * line appears only once.
	 */
	public boolean logsCheck = false;
	public String	MPAARatings	= null;
	/**
	 * MostwatchedAdapter uses the two-team-logo layout when this equals "Sports event", ignoring
	 * case.
	 */
	public String	ProgramType									= null;
	public String	mpr = null;
	public String	tvr = null;
	public String TVSubRating=null;
}
