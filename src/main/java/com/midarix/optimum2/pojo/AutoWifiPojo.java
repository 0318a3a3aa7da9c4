package com.midarix.optimum2.pojo;

/**
 * POJO class to hold autowifi pair response details.
 * 
 * 
 */
public class AutoWifiPojo {

	/** Holds true if device isRegistered. **/
	public static String isDeviceRegsitered;
	/** Holds true if device isCookieExpired. **/
	public static String isCookieExpired;
	/** Holds true if slot is available for new device. **/
	public static String isSlotAvailable;
	/** Holds mac address of device which needs to be registered. **/
	public static String macAddress;
	/** Holds the response code. **/
	public static int code;
	/** Holds the response message from the server. **/
	public static String message;
	/** Holds the response message one time from the server. **/
	public static String oneTimeMessage;
	/** This gets the count of regsitered devices. **/
	public static int noDevicesRegistered;

	/** Holds the landing page. **/
	public static String landingPage;
	/** Holds the guid. **/
	public static Long guid;
}
