/*
 * Holds one recording's settings and descriptions as strings, with program details nested in
 * Program. The constructor creates Program so it is not null. ImageList starts null. forYouEventId
 * is a Number, so any numeric type fits it.
 */
package com.midarix.optimum2.pojo;

import java.util.List;

public class RecordedProgramElementPojo{
	public  String EndTimeAdjustment;
	public  String	HDTV;
	public  String	LongDescription;
	public  String	NumOfEpisodes;
	public  String	RecLock;
	public  String	RecType;
	public  String	RecordingId;
	public  String	SaveAll;
	public  String	SaveDays;
	public  String	Title;
	public ProgramPojo Program;
	public Number forYouEventId;
	public String forYouDuration, imageUrl;
	public List<DVRImagePojo> ImageList;
	public RecordedProgramElementPojo()
	{
		Program=new ProgramPojo();
	}
}
