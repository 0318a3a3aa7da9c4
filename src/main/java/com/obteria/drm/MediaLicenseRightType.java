package com.obteria.drm;

/**
 * Kind of licence right queried with {@link MediaStream#getLicenseState}.
 */
public enum MediaLicenseRightType {
	PLAYBACK(0);

	private final int value;

	MediaLicenseRightType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
