package com.obteria.drm;

/**
 * Kind of content URL passed to {@link MediaStream#open}.
 */
public enum MediaUrlType {
	HLS(1);

	private final int value;

	MediaUrlType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
