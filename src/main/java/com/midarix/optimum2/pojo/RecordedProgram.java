/*
 * Describes one recording for display. It keeps its dates both as Date and as time strings.
 * Integer start and end slots give its position.
 */
package com.midarix.optimum2.pojo;

import java.io.Serializable;
import java.util.Date;

public class RecordedProgram implements Serializable {
	/**
	 * Serial version fixed at 1, so stored instances stay readable while fields are compatible.
	 */
	private static final long serialVersionUID = 1L;
	public String callSign;
	public String showName;
	public String longDesc;
	public int channelNum;
	public Date startDate;
	public Date endDate;
	public String startTime;
	public String endTime;
	public int startSlot;
	public int endSlot;
}
