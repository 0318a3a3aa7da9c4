package com.midarix.optimum2.pojo;

/**
 * Result of a DVRDetails call (GetDVRDetailsParser): the reply status, the auth token and the
 * DVR boxes with their storage figures (read by Pie3dActivity and OverviewActivity).
 */
public class DVRSettings {
	private Status status;
	private String authToken;
	private Boxes boxes;

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public String getAuthToken() {
		return authToken;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}

	public Boxes getBoxes() {
		return boxes;
	}

	public void setBoxes(Boxes boxes) {
		this.boxes = boxes;
	}
}
