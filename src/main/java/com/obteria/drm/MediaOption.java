package com.obteria.drm;

/**
 * Integer options of the engine, set with {@link MediaStream#setOptionInt} and read with
 * {@link MediaStream#getOptionInt}.
 */
public enum MediaOption {
	URL_TYPE(1),
	DRM_MAX_MAINTENANCE_TIME(2),
	ENABLE_HTTPS(3),
	ENABLE_TRANSMUXING(4);

	private final int value;

	MediaOption(int value) {
		this.value = value;
	}

	public int value() {
		return value;
	}
}
