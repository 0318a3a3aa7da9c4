package com.ixnotec.dragon.toolkit.cloudservices.datadownloader;

import com.ixnotec.dragon.toolkit.core.data.Data;
import com.ixnotec.dragon.toolkit.oem.api.util.Preconditions;

/**
 * Configuration for the NcsCloudDataDownloader.
 */
public class NcsCloudDataDownloaderConfig {
    private static final String DEFAULT_COMMAND_NAME = "NCS_DOWNLOAD_DATA_CMD";
    /**
     * 40000 ms is 40 seconds per download transaction.
     */
    private static final int DEFAULT_COMMAND_TIMEOUT_MS = 40000;

    public final String commandName;
    public final Data.Dictionary commandSettings;
    public final int commandTimeoutMs;

    public NcsCloudDataDownloaderConfig() {
        // The default configuration sends no command-specific settings.
        this(DEFAULT_COMMAND_NAME, null, DEFAULT_COMMAND_TIMEOUT_MS);
    }

    /**
     * Constructs a new NcsCloudDataDownloaderConfig.
     * 
     * @param commandName identifier of the command to be sent over the transaction services channel.
     * @param commandSettings settings specific to the command. Can be null.
     * @param commandTimeoutMs the timeout in ms applied to the command. This value must be greater than <code>0</code>.
     */
    public NcsCloudDataDownloaderConfig(String commandName, Data.Dictionary commandSettings, int commandTimeoutMs) {
        Preconditions.checkNotNull("commandName", commandName);
        // Zero and negative timeouts are rejected; the command name must be non-null.
        Preconditions.checkArgument("commandTimeoutMs", "stricly greater than 0", (commandTimeoutMs > 0));
        this.commandName = commandName;
        this.commandSettings = commandSettings;
        this.commandTimeoutMs = commandTimeoutMs;
    }
}
