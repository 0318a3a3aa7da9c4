package com.obteria.drm;

/**
 * Result codes of the engine. {@link MediaException} carries one.
 */
public enum MediaResult {
	SUCCESS(0),
	GENERIC(1),
	STREAM_NOT_OPEN(2),
	DRM_INIT_FAILED(3),
	ROOT_DETECTION_FAILED(4);

	private final int value;

	MediaResult(int value) {
		this.value = value;
	}

	public int value() {
		return value;
	}

	/**
	 * Returns the result with the given code; an unknown code gives GENERIC.
	 */
	public static MediaResult fromInt(int value) {
		for (MediaResult result : values()) {
			if (result.value == value) {
				return result;
			}
		}
		return GENERIC;
	}
}
