package com.midarix.optimum2.outputprotection;

import com.midarix.optimum2.utility.Utils;

import java.util.Vector;

/**
 * <p>Handles all the device level properties and methods</p>
 */
public class DeviceProperties {
    /**
     * Certification level of the device; STREAM also decides the starting video-out state.
     */
    public enum CertStatus {
        NOSUPPORT,
        OOH,
        STREAM
    }

    // device status
    protected String deviceMsg;
    protected boolean videoOutEnabled;
    protected String voMsg;

    protected String deviceType;

    /**
     * <p>This is the android devices name.</p>
     */
    protected String displayName;
    
    protected String loadType;

    protected Vector<VideoOutIntent> deviceIntents = null;
    
    protected CertStatus certStatus;

    /**
     * Last received video out intent
     */
    protected VideoOutIntent lastReceivedIntent;
    
    /**
     * deviceName is kept as displayName. On Kindle the deviceType argument is ignored.
     */
    public DeviceProperties(CertStatus dStatus, Vector<VideoOutIntent> dIntents,
                             String deviceMsg, String deviceType, String loadType,
                             String voMsg, String deviceName) {
        this.certStatus = dStatus;
        this.deviceIntents = dIntents;
        this.deviceMsg = deviceMsg;
        // Kindle devices always report their type as Kindle
        if(Utils.isKindle){
        	this.deviceType="Kindle";
        }else{
        	this.deviceType = deviceType;
        }
        this.loadType = loadType;
        this.voMsg = voMsg;

        // add for the device name.
        this.displayName = deviceName;
        
        // STREAM devices start with video out disabled; every other status starts enabled.
        if (this.certStatus == CertStatus.STREAM)
            videoOutEnabled = false;
        else
            videoOutEnabled = true;
    }
    
    /**
     * Returns the vector passed to the constructor, which may be null.
     */
    public Vector<VideoOutIntent> getIntents() { return deviceIntents; }

    public CertStatus getCertStatus() { return this.certStatus; }
    
    public boolean getVOStatus() { return this.videoOutEnabled; }
    
    /**
     * The new status is always stored. Returns true only when it differs from the previous one, so
     * callers can react to changes alone.
     */
    public boolean setVOStatus(boolean newstatus)
    {
        boolean isDiff = false;
        
        if (this.videoOutEnabled != newstatus)
            isDiff = true;
        
        this.videoOutEnabled = newstatus;
        
        return isDiff;
    }
    
    /**
     * Gets the last received intent for video out.
     * @return - Last received intent for video out
     */
    public VideoOutIntent getLastReceivedIntent()
    {
    	return this.lastReceivedIntent;	
    }
    
    /**
     * Sets the last video out intent that was received.
     * @param voi
     * 		- Last received intent for video out
     */
    public void setReceivedIntent(VideoOutIntent voi)
    {
    	this.lastReceivedIntent = voi;	
    }
    
    public String getDeviceMsg() { return this.deviceMsg; }
    
    public String getDeviceType() { return this.deviceType; }
    
    public String getLoadType() { return this.loadType; }
    
    public String getVOMsg() { return this.voMsg; }

    public String getDisplayName() { return this.displayName; }
}
