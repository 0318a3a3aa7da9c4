/*
 * Describes one other airing of a program. Display strings such as the day, the start time and the
 * channel text are kept alongside a Date for the airing itself.
 */
package com.midarix.optimum2.pojo;

import java.util.Date;

public class OtherShowingsInfo {

    /**
     * All are display strings, and duration is text rather than a number.
     */
    private String airingPeriod,callsign,airingDay,startTime,duration,channelInfo;
    /**
     * The one real date value in the class, suited to ordering or comparing airings where the
     * string fields are not.
     */
    private Date pgmDateTime;


    public Date getPgmDateTime() {
        return pgmDateTime;
    }

    public void setPgmDateTime(Date pgmDateTime) {
        this.pgmDateTime = pgmDateTime;
    }

    public String getChannelInfo() {
        return channelInfo;
    }

    public void setChannelInfo(String channelInfo) {
        this.channelInfo = channelInfo;
    }


    public String getAiringPeriod() {
        return airingPeriod;
    }

    public void setAiringPeriod(String airingPeriod) {
        this.airingPeriod = airingPeriod;
    }

    public String getCallsign() {
        return callsign;
    }

    public void setCallsign(String callsign) {
        this.callsign = callsign;
    }

    public String getAiringDay() {
        return airingDay;
    }

    public void setAiringDay(String airingDay) {
        this.airingDay = airingDay;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

}
