package com.midarix.optimum2.dvr;

/**
 * One value of a DVR option list (DVRValuesAdapter, SettingsUtils.dvrValues): the text shown
 * and whether it is the chosen value.
 */
public class DVRDatePojo {
	private String listValue;
	private boolean selected = false;

	public String getListValue() {
		return listValue;
	}

	public void setListValue(String listValue) {
		this.listValue = listValue;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
