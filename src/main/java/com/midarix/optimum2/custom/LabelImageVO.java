package com.midarix.optimum2.custom;

/**
 * Value object for one set-top box in the box pickers and lists: the label shown, whether it is
 * the selected row, and the box's details from the sign-in reply.
 */
public class LabelImageVO {

	/** Serial number of the box, sent with key presses, pairing and DVR requests. */
	public String stbSerialNumber;
	/** Device type of the box (for example "DVR", "DVRPLUS", "OTHERIO"). */
	public String deviceType;
	/** Box type, "SD" or "HD". */
	public String boxType;
	/** Make and model of the box. */
	public String makeModel;
	/** Index of this box in the sign-in box list (set for the DVR list). */
	public int dvrStbMapping;
	/** True for a network DVR (DVR Plus) box. */
	public boolean isDVRPlus;
	/** True when the box's power button is shown as on. */
	public boolean powerButton;

	private String text;
	private boolean selected;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
