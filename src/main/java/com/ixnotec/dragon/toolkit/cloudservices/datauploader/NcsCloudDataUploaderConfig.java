package com.ixnotec.dragon.toolkit.cloudservices.datauploader;

import com.ixnotec.dragon.toolkit.core.data.Data;
import com.ixnotec.dragon.toolkit.oem.api.util.Preconditions;

/**
 * NCS specific configuration parameters for data uploads.
 *
 */
public class NcsCloudDataUploaderConfig {

	/**
	 * The dictionary of all settings required to be passed in the Cloud command.
	 * <p> 
	 * 	Defaults to <code>null</code>.
	 */
	public final Data.Dictionary commandSettings;
	
	/**
	 * The timeout (in milliseconds) for the NCS Cloud Command uploading 
	 * the Data. 
	 * <p> 
	 * 	Defaults to 40000. 
	 */
	public final int commandTimeoutMs;

	/**
	 * The number of entries per each data block sent with the Cloud Command.
	 * <p> 
	 * 	Defaults to 50. 
	 */
	public final int commandChunkSize;

	/**
	 * The maximum number of entries sent in one
	 * sequence of data blocks.
	 * <p> 
	 *  Defaults to 200.
	 */
	public final int commandTotalSize;

	/**
	 * Constructs the default NcsCloudDataUploaderConfig.
	 */
	public NcsCloudDataUploaderConfig() {
		// Same timeout and sizes as the CloudDataUploaderConfig defaults, with no command name.
		this(null, 40000, 50, 200);
	}

	/**
	 * Constructs a NcsCloudDataUploaderConfig with the specified parameters.
	 *
	 * @param commandSettings the dictionary of all settings for the upload data command
	 * @param commandTimeoutMs the timeout (in milliseconds) for the cloud command uploading the data
	 * @param commandChunkSize maximum number of entries per data upload chunk 
	 * @param commandTotalSize maximum number of entries per data upload transaction
	 */
	public NcsCloudDataUploaderConfig(Data.Dictionary commandSettings, int commandTimeoutMs, int commandChunkSize, int commandTotalSize) {
		// commandSettings may be null; only the timeout and the two sizes must be greater than 0.
		Preconditions.checkArgument("commandTimeoutMs", "stricly greater than 0", commandTimeoutMs > 0);
		Preconditions.checkArgument("commandChunkSize", "stricly greater than 0", commandChunkSize > 0);
		// No relation between the two sizes is enforced; a total not above the chunk size gives
		// one data block per transaction.
		Preconditions.checkArgument("commandTotalSize", "stricly greater than 0", commandTotalSize > 0);

		this.commandSettings = commandSettings;
		this.commandTimeoutMs = commandTimeoutMs;
		this.commandChunkSize = commandChunkSize;
		this.commandTotalSize = commandTotalSize;
	}
}
