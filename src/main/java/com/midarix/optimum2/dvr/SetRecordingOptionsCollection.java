package com.midarix.optimum2.dvr;

import com.midarix.optimum2.pojo.RecordingDefaultsPojo;

/**
 * Helper class to hold the selected recording options
 */
public class SetRecordingOptionsCollection {
	
	/**
	 * Static, so one set of selections is shared by the whole process; each starts null.
	 */
	public static RecordingDefaultsPojo episodeRecordingOptions = null;
	
	public static RecordingDefaultsPojo seriesRecordingOptions = null;
	
	
	//to add api value for each Episodes and Series Recording
	public static RecordingDefaultsPojo episodeRecordingAPIVal = null;
	public static RecordingDefaultsPojo seriesRecordingAPIVal = null;
	
}
