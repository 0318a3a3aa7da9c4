package com.midarix.optimum2.dvr;

/**
 * Callback interface for user making a choice of recording options
 */
public interface RecordingOptionsListener {
	/**
	 * recordingOpt is the value the adapter was created with. selectedOption is the shown label,
	 * and apiValue is the request value.
	 */
	public void updateRecordingOption(int recordingOpt, String selectedOption, String apiValue);
}
