package com.zentano.unity.mobile.livetv;

public class ProvisionException extends Exception {
	
	private static final long serialVersionUID = 9055048332373455954L;

	/**
	 * Indicates an error during:
	 *   - Creation of the Url used to make a HttpPost request to the Proxy.
	 *   - Production of the Http Post request object. 
	 *   - Retrieval of the secure store from the Proxy.
	 */
	public ProvisionException(String detailMessage) {
		super(detailMessage);
	}

	public ProvisionException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public ProvisionException(Throwable throwable) {
		super(throwable);
	}

}
