package com.obteria.drm;

/**
 * Header information of a content URL, as returned by {@link MediaStream#getContentHeaderInfo}.
 */
public class MediaContentHeaderInfo {
	private final String url;
	private final String header;

	public MediaContentHeaderInfo(String url, String header) {
		this.url = url;
		this.header = header;
	}

	public String getUrl() {
		return url;
	}

	public String getHeader() {
		return header;
	}
}
