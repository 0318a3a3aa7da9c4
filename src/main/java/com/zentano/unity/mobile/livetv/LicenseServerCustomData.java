/*
 * Plain holder of a licence request's custom data: callers fill each field through its setter, and
 * the ids, token, call sign, connector count and connector list can be read back.
 */
package com.zentano.unity.mobile.livetv;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom data sent to the licence server with a licence request: the session, the user and the
 * device, and the video outputs of the device.
 */
public class LicenseServerCustomData {

	private String sessionId;
	private String optimumId;
	private String authToken;
	private String callSign;
	private String platform;
	private String clientId;
	private String operatingSystemVersion;
	private String manufacturer;
	private String brand;
	private String model;
	/**
	 * Kept apart from connectorList, and neither setter updates the other, so the two agree only
	 * while the caller keeps them in step.
	 */
	private int connectorCount;
	/**
	 * Starts as an empty list, not null, so connectors can be added to what getConnectorList
	 * returns without setting a list first.
	 */
	private List<OptimumVideoOutputConnector> connectorList = new ArrayList<OptimumVideoOutputConnector>();

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getOptimumId() {
		return optimumId;
	}

	public void setOptimumId(String optimumId) {
		this.optimumId = optimumId;
	}

	public String getAuthToken() {
		return authToken;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}

	public String getCallSign() {
		return callSign;
	}

	public void setCallSign(String callSign) {
		this.callSign = callSign;
	}

	public void Platform(String platform) {
		this.platform = platform;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public void setOperatingSystemVersion(String operatingSystemVersion) {
		this.operatingSystemVersion = operatingSystemVersion;
	}

	public void Manufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public void Brand(String brand) {
		this.brand = brand;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public int getconnectorCount() {
		return connectorCount;
	}

	public void setconnectorCount(int connectorCount) {
		this.connectorCount = connectorCount;
	}

	/**
	 * Returns the held list itself, so changes the caller makes show up in this object.
	 */
	public List<OptimumVideoOutputConnector> getConnectorList() {
		return connectorList;
	}

	/**
	 * Stores the list as given, with no null check; after a null, getConnectorList returns null.
	 */
	public void setConnectorList(List<OptimumVideoOutputConnector> connectorList) {
		this.connectorList = connectorList;
	}
}
