package com.ixnotec.dragon.toolkit.cloudservices.datauploader;

import com.ixnotec.dragon.toolkit.core.data.Data;
import com.ixnotec.dragon.toolkit.oem.api.util.Preconditions;

/**
 * Configuration parameters for CloudDataUploader.
 *
 */
public class CloudDataUploaderConfig {

	/**
	 * The name of the cloud command for uploading data.
	 * <p> 
	 * 	Defaults to "NVC_DATA_UPLOAD_CMD".
	 */
	public final String commandName;
	
	/**
	 * The dictionary of all settings required to be passed in the Cloud command.
	 * <p> 
	 * 	Defaults to <code>null</code>.
	 */
	public final Data.Dictionary commandSettings;
	
	/**
	 *  The timeout (in milliseconds) for the cloud command uploading 
	 *  the Data. 
	 * <p> 
	 * 	Defaults to 40000. 
	 */
	public final int commandTimeoutMs;

	/**
	 *  The number of entries per each data block sent with the Cloud Command.
	 * <p> 
	 * 	Defaults to 50. 
	 */
	public final int commandChunkSize;

	/**
	 *  The maximum number of entries sent in one
	 *  sequence of data blocks.
	 * <p> 
	 *  Defaults to 200.
	 */
	public final int commandTotalSize;

	/**
	 * Constructs the default CloudDataUploaderConfig.
	 */
	public CloudDataUploaderConfig() {
		// Defaults: a 40000 ms timeout, 50 entries per data block, and at most 200 entries per
		// sequence, which is 4 blocks per transaction.
		this("NVC_DATA_UPLOAD_CMD", null, 40000, 50, 200);
	}
	
	/**
	 * Constructs a CloudDataUploaderConfig with the specified parameters.
	 *
	 * @param commandName the cloud command name for uploading data
	 * @param commandSettings the dictionary of all settings for the upload data command
	 * @param commandTimeoutMs the timeout (in milliseconds) for the cloud command uploading the data
	 * @param commandChunkSize maximum number of entries per data upload chunk 
	 * @param commandTotalSize maximum number of entries per data upload transaction
	 */
	public CloudDataUploaderConfig(String commandName, Data.Dictionary commandSettings, int commandTimeoutMs, int commandChunkSize, int commandTotalSize) {
		// commandSettings may be null; only commandName and the three sizes are checked.
		Preconditions.checkNotNull("commandName", commandName);
		Preconditions.checkArgument("commandTimeoutMs", "stricly greater than 0", commandTimeoutMs > 0);
		Preconditions.checkArgument("commandChunkSize", "stricly greater than 0", commandChunkSize > 0);
		// commandTotalSize is not required to exceed commandChunkSize. With a total of 50 and a
		// chunk of 50, every transaction carries one plain data block and no sequence.
		Preconditions.checkArgument("commandTotalSize", "stricly greater than 0", commandTotalSize > 0);

		this.commandName = commandName;
		this.commandSettings = commandSettings;
		this.commandTimeoutMs = commandTimeoutMs;
		this.commandChunkSize = commandChunkSize;
		this.commandTotalSize = commandTotalSize;
	}
}
