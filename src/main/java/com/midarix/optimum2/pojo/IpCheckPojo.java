package com.midarix.optimum2.pojo;

/**
 * POJO class holding the IP check reply: the device's public IP, its location ("BEHIND_MODEM" when
 * in home, "OTHER" otherwise) and the reply status.
 */
public class IpCheckPojo {

	private String ip;
	private String location;
	private Status status;

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}
}
