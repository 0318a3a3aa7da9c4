/*
 * Keeps the session state after a login: tokens and account ids, service and entitlement flags,
 * the device's boxes, a status and a temporary password. The class is Serializable, so an instance
 * can be stored and restored whole. Most accessors simply read or write a private field, but
 * several names differ from their fields, for example getStbMsgShown for showStbMsg and
 * getOOLServiceFlag for oolServiceFlag. Callers must use these method names, not the field names.
 */
package com.midarix.optimum2.pojo;

import java.io.Serializable;

public class LoginStatus implements Serializable{

    private TempPassword tempPwd;
    /**
     * Every flag here is a string rather than a boolean, so callers compare text values. The
     * constructor sets all of them to empty except showStbMsg.
     */
    private String authToken, optimumId, callerIdEntitledFlag, deviceId, corp,
            dvrEntitlementFlag, enhancedHubId, homeId, admin, serviceGroupId,
            hubId, ppvHold, oolServiceFlag, showStbMsg, optedInFlag;

    private Status status;
    /**
     * This field and iogoEntitledFlag are public and have no accessors. The constructor does not
     * touch them, so greenMessage starts null.
     */
    public String greenMessage;
    public boolean iogoEntitledFlag = false;
    private String hasOptAppNoSTB;
    /**
     * @return the hasOptAppNoSTB
     */
    public String getHasOptAppNoSTB() {
        return hasOptAppNoSTB;
    }

    /**
     * @param hasOptAppNoSTB the hasOptAppNoSTB to set
     */
    public void setHasOptAppNoSTB(String hasOptAppNoSTB) {
        this.hasOptAppNoSTB = hasOptAppNoSTB;
    }
    private Boxes boxes;
    private String message;
    private String sipToken;

    /**
     * Sets most string fields to empty and boxes and status to null. A new instance therefore
     * reads as logged-out with no ids. tempPwd, message, sipToken aside, showStbMsg and
     * greenMessage are not set here, and showStbMsg and message stay null until their setters run.
     */
    public LoginStatus() {

        setAdmin("");
        setAuthToken("");
        setOptimumId("");
        setBoxes(null);
        setCallerIdEntitledFlag("");
        setCorp("");
        setDeviceId("");
        setDVREntitlementFlag("");
        setEnhancedHubId("");
        setHomeId("");
        setHubId("");
        setOOLServiceFlag("");
        setOptedInFlag("");
        setPPVHold("");
        setServiceGroupId("");
        setSIPToken("");
        setStatus(null);
        setHasOptAppNoSTB("");
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public TempPassword getTempPwd() {
        return tempPwd;
    }

    public void setTempPwd(TempPassword tempPwd) {
        this.tempPwd = tempPwd;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getHomeId() {
        return homeId;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public String getAdmin() {
        return admin;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
    }

    public String getHubId() {
        return hubId;
    }

    public void setHubId(String hubId) {
        this.hubId = hubId;
    }

    public String getOOLServiceFlag() {
        return oolServiceFlag;
    }
    /**
     * @return the showStbMsg
     */
    public String getStbMsgShown() {
        return showStbMsg;
    }

    public void setOOLServiceFlag(String oolServiceFlag) {
        this.oolServiceFlag = oolServiceFlag;
    }
    /**
     * @param showStbMsg the showStbMsg to set
     */
    public void setStbMsgShown(String showStbMsg) {
        this.showStbMsg = showStbMsg;
    }

    public String getDVREntitlementFlag() {
        return dvrEntitlementFlag;
    }

    public void setDVREntitlementFlag(String dvrEntitlementFlag) {
        this.dvrEntitlementFlag = dvrEntitlementFlag;
    }

    public String getOptedInFlag() {
        return optedInFlag;
    }

    public void setOptedInFlag(String optedInFlag) {
        this.optedInFlag = optedInFlag;
    }

    public Boxes getBoxes() {
        return boxes;
    }

    public void setBoxes(Boxes boxes) {
        this.boxes = boxes;
    }

    public String getServiceGroupId() {
        return serviceGroupId;
    }

    public void setServiceGroupId(String serviceGroupId) {
        this.serviceGroupId = serviceGroupId;
    }
    public String getCorp() {
        return corp;
    }

    public void setCorp(String corp) {
        this.corp = corp;
    }

    public String getEnhancedHubId() {
        return enhancedHubId;
    }

    public void setEnhancedHubId(String enhancedHubId) {
        this.enhancedHubId = enhancedHubId;
    }

    public String getPPVHold() {
        return ppvHold;
    }

    public void setPPVHold(String ppvHold) {
        this.ppvHold = ppvHold;
    }

    public String getCallerIdEntitledFlag() {
        return callerIdEntitledFlag;
    }

    public void setCallerIdEntitledFlag(String callerIdEntitledFlag) {
        this.callerIdEntitledFlag = callerIdEntitledFlag;
    }

    public String getSIPToken() {
        return sipToken;
    }

    public void setSIPToken(String sipToken) {
        this.sipToken = sipToken;
    }
    /**
     * @return the message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @param message the message to set
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public String getOptimumId() {
        return optimumId;
    }

    public void setOptimumId(String optimumId) {
        this.optimumId = optimumId;
    }





}
