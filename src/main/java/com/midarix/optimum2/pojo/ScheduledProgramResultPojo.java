/*
 * Pairs a scheduled program result with an error object, and both are created up front so neither
 * starts null.
 */
package com.midarix.optimum2.pojo;

public class ScheduledProgramResultPojo {

	public ScheduledProgramResult result = new ScheduledProgramResult();
	public GridIconErrorPojo error = new GridIconErrorPojo();
}
