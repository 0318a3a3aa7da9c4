/*
 * Holds one best-bets entry as public string fields that default to the empty string rather than
 * null, with getters and setters for only some of them. BestBetsImageAdapter reads eventId,
 * tvrating, mpaa and programType directly, and writes itemBlocked, logsCheck and ImgUrl back into
 * the same instance while rendering.
 */
package com.midarix.optimum2.home;

public class BestBetsBean {

    public String ImgUrl = "";
    public String contentType = "";
    public String programTitle = "";
    public String programId = "";
    public String content = "";
    public String channelnumber = "";
    public String callsign = "";
    public String eventId = "";
    public String startTime = "";
    public String duration = "";
    public String tvrating = "";
    public String mpaa = "";

    /**
     * Recomputed by the adapter on every render: true only when parental controls hide the item.
     */
    public boolean itemBlocked = false;
    public String programType = "";
    /**
     * Set once the adapter has logged the start of this item's image load, so that log line
     * appears once per bean.
     */
    public boolean logsCheck = false;

    public boolean checkLogs = false;

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.ImgUrl = imgUrl;
    }

    public void setContentType(String type) {
        this.contentType = type;
    }

    public String getContentType() {
        return this.contentType;
    }

    public void setProgramTitle(String title) {
        this.programTitle = title;
    }

    public String getProgramTitle() {
        return this.programTitle;
    }

    public void setProgramId(String id) {
        this.programId = id;
    }

    public String getProgramId() {
        return this.programId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return this.content;
    }

    public void setChannelnumber(String channelnumber) {
        this.channelnumber = channelnumber;
    }

    public String getChannelnumber() {
        return this.channelnumber;
    }

    public void setCallsign(String callsign) {
        this.callsign = callsign;
    }

    public String getCallsign() {
        return this.callsign;
    }

}
