/*
 * Describes one recording option with its label, API value and selection state. All flags start
 * false.
 */
package com.midarix.optimum2.pojo;

public class RecordingOptionsPojo {
	public String option;
	public boolean selected=false;
	public boolean isInvalid=false;
	public boolean isDVRPlusOption=false,isHDBox=false;
	public String apiValue="";

}
