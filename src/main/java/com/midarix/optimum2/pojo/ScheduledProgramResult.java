/*
 * List of scheduled program wrappers that starts as an empty ArrayList rather than null.
 */
package com.midarix.optimum2.pojo;

import java.util.ArrayList;
import java.util.List;

public class ScheduledProgramResult {
	public List<ScheduledProgramListPojo> SchProgMap = new ArrayList<ScheduledProgramListPojo>();
}
