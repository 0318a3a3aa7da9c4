/*
 * Holds one channel row for a quick guide. The row carries the current program's titles, event id,
 * start time, duration and ratings. Five parental-control flags, all false by default, record why
 * the row might be hidden. Every field is private and is read and written only through the
 * accessors below.
 */
package com.midarix.optimum2.pojo;

public class QuickGuideChannelVO {
    
    /**
     * The channel number is an int, so 0 stands for unset.
     */
    private int channelNumber;
    private String callSign;
    private String episodeTitle;
    private String programTitle;
    private String eventId;
    private String startTime;
    /**
     * An int duration, unlike the string start time beside it.
     */
    private  int duration;
    private String tvRating,mpaa,adv;

    
    //Parental Control
    private boolean channelBlocked;
    private boolean ratingBlocked;
    private boolean contentBlocked;
    private boolean programsBlocked;
    /**
     * Records whether the parental-control PIN is turned off, which callers keep apart from the
     * blocking reasons.
     */
    private boolean pcPinOff;
    
    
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
	public boolean isChannelBlocked()
	{
		return channelBlocked;
	}
	public void setChannelBlocked(boolean channelBlocked)
	{
		this.channelBlocked = channelBlocked;
	}
	public boolean isRatingBlocked()
	{
		return ratingBlocked;
	}
	public void setRatingBlocked(boolean ratingBlocked)
	{
		this.ratingBlocked = ratingBlocked;
	}
	public boolean isContentBlocked()
	{
		return contentBlocked;
	}
	public void setContentBlocked(boolean contentBlocked)
	{
		this.contentBlocked = contentBlocked;
	}
	public boolean isProgramsBlocked()
	{
		return programsBlocked;
	}
	public void setProgramsBlocked(boolean programsBlocked)
	{
		this.programsBlocked = programsBlocked;
	}
	public boolean isPcPinOff()
	{
		return pcPinOff;
	}
	public void setPcPinOff(boolean pcPinOff)
	{
		this.pcPinOff = pcPinOff;
	}
}
