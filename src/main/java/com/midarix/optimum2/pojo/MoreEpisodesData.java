/*
 * Describes one episode in a "more episodes" listing. Private, capitalised fields are reached
 * through getters and setters. Duration, the TV ratings, adv, Type and the three blocking flags
 * are public and have no accessors, so callers set them directly. String fields start null, while
 * the numeric and boolean fields start at 0 or false.
 */
package com.midarix.optimum2.pojo;

public class MoreEpisodesData {

	private String Title,CallSign;
	private String Rating,ProgramType,HDCallSign;
	/**
	 * Kept as an int, so a missing channel reads as 0 rather than null.
	 */
	private int ChannelNumber;
	private String EpisodeTitle,CriticRating,Genres,HDTV,Cast,Director,ImgUrl;
	/**
	 * A long id, which is 0 when it has not been set.
	 */
	private long Id;
	private String SeasonNumber,EpisodeNumber;
	/**
	 * Start and end times are strings, and callers parse them in whatever format the source
	 * supplied.
	 */
	private String EndTime,StartTime,StarRatings;
	private boolean Newflag;
	private int tribid;
	/**
	 * Public fields with no getters or setters, read and written directly by callers.
	 */
	public String  Duration,TVRating,TVSubRating,adv;
	public String Type;
	/**
	 * Both blocking flags start false, so an item shows as unblocked until a caller marks it.
	 */
	public boolean titleBlocked = false;
	public boolean itemBlocked = false;
	/**
	 * Starts false and is set by callers that find an episode title repeated in the listing.
	 */
	public boolean duplicateEpisodeTitle=false;

	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getEpisodeTitle() {
		return EpisodeTitle;
	}
	public void setEpisodeTitle(String episodeTitle) {
		EpisodeTitle = episodeTitle;
	}
	public int getChannelNumber() {
		return ChannelNumber;
	}
	public void setChannelNumber(int channelNumber) {
		ChannelNumber = channelNumber;
	}
	public String getCallSign() {
		return CallSign;
	}
	public void setCallSign(String callSign) {
		CallSign = callSign;
	}
	public long getId() {
		return Id;
	}
	public void setId(long id) {
		Id = id;
	}
	public String getSeasonNumber() {
		return SeasonNumber;
	}
	public void setSeasonNumber(String seasonNumber) {
		SeasonNumber = seasonNumber;
	}
	public String getEpisodeNumber() {
		return EpisodeNumber;
	}
	public void setEpisodeNumber(String episodeNumber) {
		EpisodeNumber = episodeNumber;
	}
	public String getImgUrl() {
		return ImgUrl;
	}
	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}
	public String getCast() {
		return Cast;
	}
	public void setCast(String cast) {
		Cast = cast;
	}
	public String getCriticRating() {
		return CriticRating;
	}
	public void setCriticRating(String criticRating) {
		CriticRating = criticRating;
	}
	public String getDirector() {
		return Director;
	}
	public void setDirector(String director) {
		Director = director;
	}
	public String getEndTime() {
		return EndTime;
	}
	public void setEndTime(String endTime) {
		EndTime = endTime;
	}
	public String getGenres() {
		return Genres;
	}
	public void setGenres(String genres) {
		Genres = genres;
	}
	public String getHDCallSign() {
		return HDCallSign;
	}
	public void setHDCallSign(String hDCallSign) {
		HDCallSign = hDCallSign;
	}
	public String getHDTV() {
		return HDTV;
	}
	public void setHDTV(String hDTV) {
		HDTV = hDTV;
	}
	public boolean isNewflag() {
		return Newflag;
	}
	public void setNewflag(boolean newflag) {
		Newflag = newflag;
	}
	public String getProgramType() {
		return ProgramType;
	}
	public void setProgramType(String programType) {
		ProgramType = programType;
	}
	public String getRating() {
		return Rating;
	}
	public void setRating(String rating) {
		Rating = rating;
	}
	public String getStarRatings() {
		return StarRatings;
	}
	public void setStarRatings(String starRatings) {
		StarRatings = starRatings;
	}
	public String getStartTime() {
		return StartTime;
	}
	public void setStartTime(String startTime) {
		StartTime = startTime;
	}
	/**
	 * tribid is an int, so an unset value is 0, not null.
	 */
	public int getTribid() {
		return tribid;
	}
	public void setTribid(int tribid) {
		this.tribid = tribid;
	}

}
