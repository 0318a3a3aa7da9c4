/*
 * Keeps a static list of listeners and passes Wi-Fi loss and restore events to each of them in
 * registration order; every method synchronizes on the class, so registration and dispatch do not
 * interleave.
 */
package com.midarix.optimum2.receiver;

import com.midarix.optimum2.utility.Logging;

import java.util.ArrayList;
import java.util.List;

public class WifiConnectivityEventActions {

	static List<WifiConnectivityEventListener> wifiConnectivityListenerList = new ArrayList<WifiConnectivityEventListener>();

	public synchronized static void registerWifiStatusMonitor(
			WifiConnectivityEventListener wifiConnectivityListener) {
		wifiConnectivityListenerList.add(wifiConnectivityListener);
	}

	/**
	 * Removes the earliest registered listener whoever calls it, and throws
	 * IndexOutOfBoundsException when the list is empty.
	 */
	public synchronized static void unregisterWifiStatusMonitor() {
		wifiConnectivityListenerList.remove(0);
	}

	public synchronized static void wifiLost() {
		Logging.i("WifiConnectivityEventActions","Wifi drop ", "wifiLost reached");
		if (wifiConnectivityListenerList != null) {
			for (WifiConnectivityEventListener indvidualWifiListener : wifiConnectivityListenerList) {
				indvidualWifiListener.onWifiLoss();
			}
		}
	}

	public synchronized static void wifiRestored() {
		Logging.i("WifiConnectivityEventActions","Wifi drop ", "wifiLost reached");
		if (wifiConnectivityListenerList != null) {
			for (WifiConnectivityEventListener indvidualWifiListener : wifiConnectivityListenerList) {
				indvidualWifiListener.onWifiRestore();
			}
		}
	}
}
