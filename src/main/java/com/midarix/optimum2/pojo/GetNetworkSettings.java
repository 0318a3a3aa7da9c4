package com.midarix.optimum2.pojo;

import java.util.List;

/**
 * Every list and the PIN start null. The getters return the stored lists themselves, so a caller's
 * changes affect this object.
 */
public class GetNetworkSettings {
	
	
	private List<String> favChnName;
	private List<Integer> favChnNum;
	/**
	 * Kept as a plain String with no format check.
	 */
	private String pcPin;
	private List<String> tosUserList;
	private List<String> autoWifiList;
	private List<String> tvtoGORecentlyVisitedList;	
	/**
	 * @return the favChnName
	 */
	public List<String> getFavChnName() {
		return favChnName;
	}
	/**
	 * @param favChnName the favChnName to set
	 */
	public void setFavChnName(List<String> favChnName) {
		this.favChnName = favChnName;
	}
	/**
	 * @return the favChnNum
	 */
	public List<Integer> getFavChnNum() {
		return favChnNum;
	}
	/**
	 * @param favChnNum the favChnNum to set
	 */
	public void setFavChnNum(List<Integer> favChnNum) {
		this.favChnNum = favChnNum;
	}
	/**
	 * @return the pcPin
	 */
	public String getPcPin() {
		return pcPin;
	}
	/**
	 * @param pcPin the pcPin to set
	 */
	public void setPcPin(String pcPin) {
		this.pcPin = pcPin;
	}
	/**
	 * @return the tosUserList
	 */
	public List<String> getTosUserList() {
		return tosUserList;
	}
	/**
	 * @param tosUserList the tosUserList to set
	 */
	public void setTosUserList(List<String> tosUserList) {
		this.tosUserList = tosUserList;
	}
	/**
	 * @return the autoWifiList
	 */
	public List<String> getAutoWifiList() {
		return autoWifiList;
	}
	/**
	 * @param autoWifiList the autoWifiList to set
	 */
	public void setAutoWifiList(List<String> autoWifiList) {
		this.autoWifiList = autoWifiList;
	}
	/**
	 * @return the recently visited list
	 */
	public List<String> getRecentlyVisitedList() {
		return tvtoGORecentlyVisitedList;
	}
	/**
	 * @param tvtoGORecentlyVisitedList the recently visited list to set
	 */
	public void setRecentlyVisitedList(List<String> tvtoGORecentlyVisitedList) {
		this.tvtoGORecentlyVisitedList = tvtoGORecentlyVisitedList;
	}
	
}
