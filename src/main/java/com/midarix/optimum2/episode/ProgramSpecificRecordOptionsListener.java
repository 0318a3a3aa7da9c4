package com.midarix.optimum2.episode;

import com.midarix.optimum2.pojo.Status;

/**
 * It's implemented by classes for updating dvr status
 * and record dialog specific message.
 * 
 */
public interface ProgramSpecificRecordOptionsListener 
{	
	/**
	 * It defines abstract method for record initiation handling.
	 * @param isRecorded recorded value
	 */
	void onRecordingSuccess(boolean isRecorded);
	
	/**
	 * It defines abstract method for updating dvr status for the program.
	 * @param isUpdated is updated
	 * @param status of record dialog
	 */
	void updateRecordStatus(boolean isUpdated, Status status);
}
