/*
 * Wraps one scheduled program element, created at construction so the field starts non-null.
 */
package com.midarix.optimum2.pojo;

public class ScheduledProgramListPojo { 
	
	public ScheduledProgramElementPojo SchProgElement = new ScheduledProgramElementPojo();

}
