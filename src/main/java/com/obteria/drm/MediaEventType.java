package com.obteria.drm;

/**
 * Events the engine reports through {@link MediaStreamObserver#eventNotify}. The engine sends the
 * numeric value; {@link #fromValue(int)} maps it back.
 */
public enum MediaEventType {
	LICENSE_UPDATED(1),
	LICENSE_UPDATE_FAILED(2),
	DRM_BIND_FAILED(3),
	DRM_COMMON_INIT_FAILED(4),
	DRM_LICENSE_NOT_FOUND(5),
	ABUSE_DETECTED(6),
	ROOT_DETECTED(7),
	ROOT_NOT_DETECTED(8),
	DRM_MAINTENANCE_PROGRESS(9),
	EXTERNAL_DISPLAY_RESTRICTION_CHANGED(10),
	EXTERNAL_DISPLAY_RESTRICTION_ENFORCED(11),
	PROVISION_NEEDED(12);

	private final int value;

	MediaEventType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Returns the event with the given value.
	 *
	 * @throws IllegalArgumentException for a value no event has
	 */
	public static MediaEventType fromValue(int value) {
		for (MediaEventType type : values()) {
			if (type.value == value) {
				return type;
			}
		}
		throw new IllegalArgumentException("Unknown media event type: " + value);
	}
}
