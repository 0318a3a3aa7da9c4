package com.midarix.optimum2.pojo;

/**
 * POJO class to parse Channel Information Tags
 * 
 * 
 */
public class ChannelInfoVO {

	/** Holds true if the response status is SUCCESS. **/
	public boolean isSuccess = false;
	/** Channel number. **/
	private long channelNumber;
	/** Channel is HD or not. **/
	private boolean isHD = false;
	/** channel description. **/
	private String channelDescription;
	/** Alpha Numeric call sign. **/
	private String callsign;
	/** the image url component. **/
	private String imgUrl;
	/** favorites flag. **/
	private boolean isFav = false;
	/** archive id of the channel */
	public String archiveID;

	/**
	 * Returns 0 until setChannelNumber is called. It is a long, unlike the int channelNumer in
	 * ArchiveProgramPojo.
	 */
	public long getChannelNumber() {
		return channelNumber;
	}

	public void setChannelNumber(long channelNumber) {
		this.channelNumber = channelNumber;
	}

	/**
	 * isHD and isFav both start false, so an unset flag reads as not HD and not a favourite.
	 */
	public boolean isHD() {
		return isHD;
	}

	public void setHD(boolean isHD) {
		this.isHD = isHD;
	}

	public String getChannelDescription() {
		return channelDescription;
	}

	public void setChannelDescription(String channelDescription) {
		this.channelDescription = channelDescription;
	}

	public String getCallsign() {
		return callsign;
	}

	public void setCallsign(String callsign) {
		this.callsign = callsign;
	}

	public boolean isFav() {
		return isFav;
	}

	public void setFav(boolean isFav) {
		this.isFav = isFav;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

}
