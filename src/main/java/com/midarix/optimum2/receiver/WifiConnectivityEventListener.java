/*
 * Callback pair notified by WifiConnectivityEventActions when Wi-Fi drops or returns.
 */
package com.midarix.optimum2.receiver;

public interface WifiConnectivityEventListener {
	public void onWifiLoss();
	public void onWifiRestore();

}
