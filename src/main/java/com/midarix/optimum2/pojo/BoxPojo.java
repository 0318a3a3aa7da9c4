/*
 * Four mutable fields, each with one getter and one setter and no checks; a new instance holds
 * false and three nulls until its setters run.
 */
package com.midarix.optimum2.pojo;

/**
 * POJO class holding one set-top box as kept after sign-in.
 */
public class BoxPojo {

	/**
	 * Defaults to false, so a box whose setter is never called is not the default one.
	 */
	private boolean isDefault;
	private String serialNo;
	private String boxType;
	private String alias;

	public boolean getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public String getSerialNo() {
		return serialNo;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	public String getBoxType() {
		return boxType;
	}

	public void setBoxType(String boxType) {
		this.boxType = boxType;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}
}
