/*
 * Delivers to update listeners whether video output is enabled, the intent concerned and an
 * optional message. toString prints the message only when the intent is non-null.
 */
package com.midarix.optimum2.outputprotection;

public class VOCUpdateEvent {
	protected VideoOutIntent voi;
	protected boolean voEnabled;
	protected String msg;
	
	public VideoOutIntent getVideoOutIntent() {
		return voi;
	}
	
	public String getMsg() {
		return msg;
	}

	public boolean isVideoOutEnabled() {
		return voEnabled;
	}
	
	public VOCUpdateEvent(VideoOutIntent voi, boolean voEnabled, String msg) {
		this.voi = voi;
		this.voEnabled = voEnabled;
		this.msg = msg;
	}
	
	@Override
	public String toString() {
		return "VOEnabled=" + voEnabled + ", " + (voi == null ? "" : (voi.toString() + ", " + (msg == null ? "" : msg)));
	}
}
