package com.ixnotec.dragon.toolkit.oem.api;

/**
 * Facts about the device and the application, for the cloud's session data.
 */
public interface DeviceInfo {

    String getAppName();

    /** A stable identifier of this installation on this device. */
    String getUid();

    String getPlatform();

    String getCarrierName();

    String getNetworkType();
}
