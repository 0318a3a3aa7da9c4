/*
 * Carries an error message and its related VideoOutIntent to error listeners; toString prints
 * empty text for either when null.
 */
package com.midarix.optimum2.outputprotection;

public class VOCErrorEvent {
	protected String msg;
	protected VideoOutIntent voi;
	
	public String getMsg() {
		return msg;
	}
	
	public VideoOutIntent getVideoOutIntent() {
		return voi;
	}
	
	public VOCErrorEvent(String msg, VideoOutIntent voi) {
		this.msg = msg;
		this.voi = voi;
	}
	
	@Override
	public String toString() {
		return "ErrMsg=" + (msg == null ? "" : msg) + ", " + (voi == null ? "" : voi.toString());
	}
}
