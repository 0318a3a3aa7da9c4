package com.obteria.drm;

/**
 * Data of an engine event: three numeric results and a text, whose meaning depends on the event
 * (for DRM_MAINTENANCE_PROGRESS result2 is the progress and result3 the total).
 */
public class MediaEventData {
	private final long result1;
	private final long result2;
	private final long result3;
	private final String string;

	public MediaEventData(long result1, long result2, long result3, String string) {
		this.result1 = result1;
		this.result2 = result2;
		this.result3 = result3;
		this.string = string;
	}

	public long getResult1() {
		return result1;
	}

	public long getResult2() {
		return result2;
	}

	public long getResult3() {
		return result3;
	}

	public String getString() {
		return string;
	}
}
