/*
 * Plain holder for one channel's number, name and selected flag, used both as adapter rows and as
 * the copies kept in the blocked-channel list.
 */
package com.midarix.optimum2.settings;

/**
 * @see This Class is set with the  Data for the ListAdapter ChannelBlockAdapter
 *
 **/
public class ChannelBlockVO {
	private String channelNo;
	private String channnelName;
	/**
	 * New instances start unselected.
	 */
	private boolean selected=false;

	public String getChannelNo() {
		return channelNo;
	}

	public void setChannelNo(String channelNo) {
		this.channelNo = channelNo;
	}

	public String getChannnelName() {
		return channnelName;
	}

	public void setChannnelName(String channnelName) {
		this.channnelName = channnelName;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
