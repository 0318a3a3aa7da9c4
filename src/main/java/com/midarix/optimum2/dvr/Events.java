package com.midarix.optimum2.dvr;

/**
 * POJO generated from the DVR Json Response
 */
public class Events {
	
	/** The Start time. */
	public String StartTime;
	
	/** The CallSign. */
	public String CallSign;
	
	/** The EventId. */
	public Number EventId;

}
