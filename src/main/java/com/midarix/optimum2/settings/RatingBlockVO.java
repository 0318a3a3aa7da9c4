package com.midarix.optimum2.settings;

/**
 * One row of the rating and content block lists (RatingBlockAdapter, ContentBlockAdapter):
 * a title, its sub text and description, and whether the row is chosen for blocking.
 * Equality is identity; callers that store copies match them by title.
 */
public class RatingBlockVO {
	private String title;
	private String desc;
	private String subText;
	private boolean selected = false;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getSubText() {
		return subText;
	}

	public void setSubText(String subText) {
		this.subText = subText;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
