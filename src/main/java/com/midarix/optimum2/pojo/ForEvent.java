/*
 * Event id, start time and callsign. The two-argument constructor leaves StartTime null.
 */
package com.midarix.optimum2.pojo;

public class ForEvent {
	public long EventId;
	public String StartTime;
	public String CallSign;
	
	public ForEvent() {

	}
	
	public ForEvent(String callSign, long eventId){
		CallSign = callSign;
		EventId = eventId;
	}
}
