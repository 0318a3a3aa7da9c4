/*
 * Holds a box's status object and its power, free-space, active, parental and UI-loaded values as
 * strings. The constructor leaves status null but sets each string to empty. isPower is public yet
 * also has accessors.
 */
package com.midarix.optimum2.pojo;

/**
 * POJO class to parse Box Storage Details
 * 
 * 
 */
public class BoxStorage {

	/** Gets the power status from the device **/
	public String isPower;
	private Status status;
	private String freeSpace;

	private String isActive;
	private String isParental;
	private String isUiLoaded;

	/**
	 * Strings start as "" rather than null, so callers can compare them without a null check, but
	 * status still needs one.
	 */
	public BoxStorage() {
		setStatus(null);
		setFreeSpace("");
		setIsActive("");
		setIsParental("");
		setIsPower("");
		setIsUiLoaded("");
	}

	public String getIsPower() {
		return isPower;
	}

	public void setIsPower(String isPower) {
		this.isPower = isPower;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public String getFreeSpace() {
		return freeSpace;
	}

	public void setFreeSpace(String freeSpace) {
		this.freeSpace = freeSpace;
	}

	public String getIsActive() {
		return isActive;
	}

	public void setIsActive(String isActive) {
		this.isActive = isActive;
	}

	public String getIsParental() {
		return isParental;
	}

	public void setIsParental(String isParental) {
		this.isParental = isParental;
	}

	public String getIsUiLoaded() {
		return isUiLoaded;
	}

	public void setIsUiLoaded(String isUiLoaded) {
		this.isUiLoaded = isUiLoaded;
	}

}
