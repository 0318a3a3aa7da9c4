/*
 * One scheduled program entry with its settings held as public Strings, plus a nested program
 * object created at construction so it starts non-null.
 */
package com.midarix.optimum2.pojo;

public class ScheduledProgramElementPojo {
	
public String EndTimeAdjustment;public String  HDTV;
public String SaveAll;
public String LongDescription;
public String NumOfEpisodes;
public ProgramPojo Program = new ProgramPojo();
public String  RecordingId;
public String imageUrl;
public String Title;
public String RecLock;
public String SaveDays;
public String serialNumber;
public String RecType;

}
