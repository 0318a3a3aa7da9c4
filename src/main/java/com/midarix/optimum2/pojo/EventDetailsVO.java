/*
 * Carries the details of one program event. These cover identifying data (callsign, channel
 * number, event id, start time), descriptive text, cast, episode info, other showings and ratings,
 * plus public flags for state such as blocking, refresh and recording. The private fields are
 * reached through getters and setters that only assign, and the public ones are set directly.
 * References without an initializer stay null after the empty constructor, so casting,
 * otherShowings and ratings need null checks, while qualifiers starts as an empty list.
 */
package com.midarix.optimum2.pojo;

import java.util.ArrayList;
import java.util.List;

public class EventDetailsVO {
	
	// Variable used to decide that the program is or is not in
	// the OtherShowings list
	public boolean containsOtherShows = false;
	
	// <b> variables used to retrieve the event detail information from
	// metadata </b>
	private String callsign;
	public String getCallsign() {
		return callsign;
	}

	public void setCallsign(String callsign) {
		this.callsign = callsign;
	}

	public int getChannelNumber() {
		return channelNumber;
	}

	public void setChannelNumber(int channelNumber) {
		this.channelNumber = channelNumber;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	/**
	 * Primitive, so it reads 0 until set.
	 */
	private int channelNumber;
	
	private String eventId;
	private String programType;
	private String title;
	private String description;
	private String genre;
	private List<CastingInfo> casting;
	
	/**
	 * Starts as an empty mutable list, so callers can add to it at once, unlike casting and
	 * ratings, which are null until a setter runs.
	 */
	public List<String> qualifiers = new ArrayList<String>();

	private EpisodeInfo episodeInfo;
	private List<OtherShowingsInfo> otherShowings;
	private List<ProgramRatings> ratings;
	private String tvRating;
	private String tvRatingBody;
	public String mpaaRating;
	private String tvSubRating;
	private String tvSubRatingBody;
	public String searchTvRating;
	/**
	 * These flags start false explicitly; Java would default them to false anyway, so the
	 * initializers only make the starting state visible.
	 */
	public boolean isSuccess = false;
	public boolean isRefresh = false;
	public boolean isProgramBlocked = false;
	public boolean isMoreInfoResume = false;
	public String searchInputTime;
	public boolean isBackUpMetadataAvailable = false;
	/**
	 * criticRating, vodId and moreInfoType read 0 when never assigned.
	 */
	public float criticRating;
	public long vodId;
	public int moreInfoType;
	/**
	 * Public, yet also exposed through getStartTime and setStartTime, so both routes touch this
	 * one field. endTime has no accessors.
	 */
	public String startTime;
	public String endTime;
	public boolean isRecordedPgm = false;
	public String directors;
	public String actors;
	public String recStartTimeFormat;
	public String recEndTimeFormat;
	public boolean isScheduledForRecording = false;
	
	/**
	 * Leaves every field at its declared or default value; nothing is required at construction.
	 */
	public EventDetailsVO(){
		
	}



	public String getEventId() {
		return eventId;
	}



	public void setEventId(String eventId) {
		this.eventId = eventId;
	}



	public String getProgramType() {
		return programType;
	}



	public void setProgramType(String programType) {
		this.programType = programType;
	}



	public String getTitle() {
		return title;
	}



	public void setTitle(String title) {
		this.title = title;
	}



	public String getDescription() {
		return description;
	}



	public void setDescription(String description) {
		this.description = description;
	}



	public String getGenre() {
		return genre;
	}



	public void setGenre(String genre) {
		this.genre = genre;
	}



	public List<CastingInfo> getCasting() {
		return casting;
	}



	public void setCasting(List<CastingInfo> casting) {
		this.casting = casting;
	}



	public EpisodeInfo getEpisodeInfo() {
		return episodeInfo;
	}



	public void setEpisodeInfo(EpisodeInfo episodeInfo) {
		this.episodeInfo = episodeInfo;
	}



	public List<OtherShowingsInfo> getOtherShowings() {
		return otherShowings;
	}



	public void setOtherShowings(List<OtherShowingsInfo> otherShowings) {
		this.otherShowings = otherShowings;
	}



	public List<ProgramRatings> getRatings() {
		return ratings;
	}



	public void setRatings(List<ProgramRatings> ratings) {
		this.ratings = ratings;
	}



	public String getTvRating() {
		return tvRating;
	}



	public void setTvRating(String tvRating) {
		this.tvRating = tvRating;
	}



	public String getTvRatingBody() {
		return tvRatingBody;
	}



	public void setTvRatingBody(String tvRatingBody) {
		this.tvRatingBody = tvRatingBody;
	}



	public String getTvSubRating() {
		return tvSubRating;
	}



	public void setTvSubRating(String tvSubRating) {
		this.tvSubRating = tvSubRating;
	}



	public String getTvSubRatingBody() {
		return tvSubRatingBody;
	}



	public void setTvSubRatingBody(String tvSubRatingBody) {
		this.tvSubRatingBody = tvSubRatingBody;
	}
}
