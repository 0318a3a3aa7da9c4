/*
 * Plain data holder for one recorded program, with public fields, mostly strings, plus image and
 * asset lists and a program.
 */
package com.midarix.optimum2.dvr;

import java.util.List;

public class RecordedProgElement {

	public String RecordingId;

	public String Title;
	public String LongDescription;

	public String NumOfEpisodes;

	public String RecLock;

	public String SaveAll;

	public String SaveDays;

	public List<ImageList> ImageList;

	public Program Program;
	public List<QuickDVRAssetList> AssetList;
	public String HDTV;
	public String EndTimeAdjustment;
	public String RecType;

}
