package com.midarix.optimum2.pojo;

import java.io.Serializable;

/**
 * POJO class holding the TempPass element of the login reply. Code "21" marks an active temporary
 * password; the URL is the page where the user changes it.
 */
public class TempPassword implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private String message;
	private String url;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
