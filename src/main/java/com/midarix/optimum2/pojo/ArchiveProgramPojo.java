package com.midarix.optimum2.pojo;

/**
 * POJO to hold archive recording information
 * 
 * 
 */
public class ArchiveProgramPojo {

	/** program name **/
	private String programTitle;
	/** channel number **/
	private int channelNumer;
	/** CallSign of the channel **/
	private String callSign;
	/** check the program is Subscription VOD or not. **/
	private boolean isSVOD;

	/**
	 * Private fields behind accessors, unlike the public-field POJOs in this package.
	 */
	public String getProgramTitle() {
		return programTitle;
	}

	public void setProgramTitle(String programTitle) {
		this.programTitle = programTitle;
	}

	public int getChannelNumer() {
		return channelNumer;
	}

	public void setChannelNumer(int channelNumer) {
		this.channelNumer = channelNumer;
	}

	public String getCallSign() {
		return callSign;
	}

	public void setCallSign(String callSign) {
		this.callSign = callSign;
	}

	/**
	 * Boolean pair uses is/set naming on the field isSVOD; reads false until set.
	 */
	public boolean isSVOD() {
		return isSVOD;
	}

	public void setSVOD(boolean isSVOD) {
		this.isSVOD = isSVOD;
	}
}
