/*
 * Wraps one recorded-program element, which the constructor creates so it is not null.
 */
package com.midarix.optimum2.pojo;

public class RecProgramListPojo{
	public RecordedProgramElementPojo RecordedProgElement;
	public RecProgramListPojo()
	{
		RecordedProgElement=new RecordedProgramElementPojo();
	}
}
