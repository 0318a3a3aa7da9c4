package com.midarix.optimum2.settings;

/**
 * One suggested cable box name in RenameCableBox's list (RenameListArrayAdapter).
 * greyOut is set when the typed name matches this suggestion, so the row is drawn greyed.
 */
public class ListSelectedTo {
	public boolean greyOut = false;
	private String text;
	private boolean selected = false;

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
