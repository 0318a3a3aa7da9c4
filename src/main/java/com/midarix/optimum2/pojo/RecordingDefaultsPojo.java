/*
 * Holds default recording options as strings. recordType alone is private, and its setter applies
 * a fallback.
 */
package com.midarix.optimum2.pojo;

public class RecordingDefaultsPojo {

	public String keepOption,start,stop,serialNumber,seriesOption,playback;

	public String  saveOption,keepOptionForEpisodeDVRPlus;

	private String recordType;
	
	public String getRecordType() {
		return recordType;
	}
	/**
	 * A null argument is stored as "Series", so getRecordType is not null after a call. Any other
	 * string, including an empty one, is kept as given.
	 */
	public void setRecordType(String recordType) {
		if(recordType == null)
			this.recordType = "Series";
		else
			this.recordType = recordType;
	}

}
