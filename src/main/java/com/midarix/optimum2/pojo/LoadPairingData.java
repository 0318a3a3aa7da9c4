/*
 * Holds the code, description and box serial number from a pairing response.
 */
package com.midarix.optimum2.pojo;

public class LoadPairingData {
	public String	code;
	public String	description;
	public String 	serialNumb;	
}
