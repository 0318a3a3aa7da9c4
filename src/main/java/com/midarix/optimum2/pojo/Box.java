/*
 * Holds one box's descriptive and storage details as strings, with a public updatedBoxName and
 * fourteen private fields behind plain getters and setters. The constructor sets each private
 * field to null through its setter, so a new Box reports null everywhere until a parser or caller
 * fills it in. Being Serializable, a Box can be written to a Java object stream.
 */
package com.midarix.optimum2.pojo;

import java.io.Serializable;

/**
 * POJO class to parse Each Remote Link Box Details
 * 
 * 
 */
public class Box implements Serializable {

	/** Updated name of the box **/
	public String updatedBoxName;
	/**
	 * alias is kept apart from the public updatedBoxName, and nothing here links them, so setting
	 * one leaves the other unchanged.
	 */
	private String alias;
	private String boxType;
	private String serialNumber;
	private String devieType;
	private String makeModel;
	private String default1;

	/**
	 * Space figures are stored as text, so callers must parse them before comparing or summing,
	 * and must expect null.
	 */
	private String spaceUsed;
	private String totalSpaceGB;
	private String spaceUsedGB;

	/**
	 * Hour and tuner counts are also strings and stay null until set.
	 */
	private String sdHoursUsed;
	private String sdHoursFree;
	private String hdHoursUsed;
	private String hdHoursFree;
	private String tuners;

	/**
	 * The null assignments match Java's defaults but go through each setter, so any logic a setter
	 * gains also runs at construction.
	 */
	public Box() {
		setAlias(null);
		setBoxType(null);
		setSerialNumber(null);
		setDevieType(null);
		setMakeModel(null);
		setDefault1(null);
		setSpaceUsed(null);
		setTotalSpaceGB(null);
		setSpaceUsedGB(null);
		setSdHoursUsed(null);
		setSdHoursFree(null);
		setHdHoursUsed(null);
		setHdHoursFree(null);
		setTuners(null);
	}

	public String getDefault1() {
		return default1;
	}

	public void setDefault1(String default1) {
		this.default1 = default1;
	}

	public String getSpaceUsed() {
		return spaceUsed;
	}

	public void setSpaceUsed(String spaceUsed) {
		this.spaceUsed = spaceUsed;
	}

	public String getTotalSpaceGB() {
		return totalSpaceGB;
	}

	public void setTotalSpaceGB(String totalSpaceGB) {
		this.totalSpaceGB = totalSpaceGB;
	}

	public String getSpaceUsedGB() {
		return spaceUsedGB;
	}

	public void setSpaceUsedGB(String spaceUsedGB) {
		this.spaceUsedGB = spaceUsedGB;
	}

	public String getSdHoursUsed() {
		return sdHoursUsed;
	}

	public void setSdHoursUsed(String sdHoursUsed) {
		this.sdHoursUsed = sdHoursUsed;
	}

	public String getSdHoursFree() {
		return sdHoursFree;
	}

	public void setSdHoursFree(String sdHoursFree) {
		this.sdHoursFree = sdHoursFree;
	}

	public String getHdHoursUsed() {
		return hdHoursUsed;
	}

	public void setHdHoursUsed(String hdHoursUsed) {
		this.hdHoursUsed = hdHoursUsed;
	}

	public String getHdHoursFree() {
		return hdHoursFree;
	}

	public void setHdHoursFree(String hdHoursFree) {
		this.hdHoursFree = hdHoursFree;
	}

	public String getTuners() {
		return tuners;
	}

	public void setTuners(String tuners) {
		this.tuners = tuners;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getBoxType() {
		return boxType;
	}

	public void setBoxType(String boxType) {
		this.boxType = boxType;
	}

	public String getDevieType() {
		return devieType;
	}

	public void setDevieType(String devieType) {
		this.devieType = devieType;
	}

	public String getMakeModel() {
		return makeModel;
	}

	public void setMakeModel(String makeModel) {
		this.makeModel = makeModel;
	}

}
