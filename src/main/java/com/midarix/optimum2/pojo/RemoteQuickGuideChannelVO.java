/*
 * Holds one row of the quick guide: a channel's number and call sign, the event shown on it, its
 * ratings and several blocking flags, all read and written through plain getters and setters. No
 * method checks or links the values, so any agreement between the blocking flags and the ratings
 * must come from the code that fills the object.
 */
package com.midarix.optimum2.pojo;

/**
 * This file is the POJO for Quick guide page Channel and event lists.
 */
public class RemoteQuickGuideChannelVO
{
	private int channelNumber;
	private String callSign;
	private String episodeTitle;
	private String programTitle;
	private String eventId;
	/**
	 * Stored as given, with no unit or range check, and zero until set.
	 */
	private int duration;
	/**
	 * Kept as a String, so no time format is parsed or checked here.
	 */
	private String startTime;
	private String mpaa;
	private String adv;
	private String tvRating;
	/**
	 * The five blocking and PIN flags are independent and all start false, and setting one never
	 * changes another.
	 */
	private boolean channelBlocked;
	private boolean ratingBlocked;
	private boolean contentBlocked;
	private boolean programsBlocked;
	private boolean pcPinOff;
	/**
	 * Because the field itself carries the is prefix, its accessors are isSelected and setSelected
	 * rather than isIsSelected.
	 */
	private boolean isSelected;

	public int getChannelNumber() {
		return channelNumber;
	}
	public void setChannelNumber(int channelNumber) {
		this.channelNumber = channelNumber;
	}
	public String getCallSign() {
		return callSign;
	}
	public void setCallSign(String callSign) {
		this.callSign = callSign;
	}
	public String getEpisodeTitle() {
		return episodeTitle;
	}
	public void setEpisodeTitle(String episodeTitle) {
		this.episodeTitle = episodeTitle;
	}
	public String getProgramTitle() {
		return programTitle;
	}
	public void setProgramTitle(String programTitle) {
		this.programTitle = programTitle;
	}
	public String getEventId() {
		return eventId;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public void setEventId(String eventId) {
		this.eventId = eventId;
	}
	public int getDuration() {
		return duration;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	public String getTvRating() {
		return tvRating;
	}
	public void setTvRating(String tvRating) {
		this.tvRating = tvRating;
	}
	public String getMpaa() {
		return mpaa;
	}
	public void setMpaa(String mpaa) {
		this.mpaa = mpaa;
	}
	public String getAdv() {
		return adv;
	}
	public void setAdv(String adv) {
		this.adv = adv;
	}
	public boolean isChannelBlocked() {
		return channelBlocked;
	}
	public void setChannelBlocked(boolean channelBlocked) {
		this.channelBlocked = channelBlocked;
	}
	public boolean isRatingBlocked() {
		return ratingBlocked;
	}
	public void setRatingBlocked(boolean ratingBlocked) {
		this.ratingBlocked = ratingBlocked;
	}
	public boolean isContentBlocked() {
		return contentBlocked;
	}
	public void setContentBlocked(boolean contentBlocked) {
		this.contentBlocked = contentBlocked;
	}
	public boolean isProgramsBlocked() {
		return programsBlocked;
	}
	public void setProgramsBlocked(boolean programsBlocked) {
		this.programsBlocked = programsBlocked;
	}
	public boolean isPcPinOff() {
		return pcPinOff;
	}
	
	public void setPcPinOff(boolean pcPinOff) {
		this.pcPinOff = pcPinOff;
	}
	
	public boolean isSelected() {
		return isSelected;
	}
	
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

}
