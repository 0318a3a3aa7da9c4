/*
 * Five strings grouping session, address, request, response and streaming details for logging.
 */
package com.midarix.optimum2.pojo;

public class DbLoggingParameters {
	public String sessionId;
	public String ipAddress;
	public String requestUrl;
	public String requestResponse;
	public String streamingUrl;

}
