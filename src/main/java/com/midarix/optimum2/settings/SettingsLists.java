/*
 * Holds app-wide static lists of channel and rating entries for the settings code; newList,
 * contents and ratings start empty, and the other three start null.
 */
package com.midarix.optimum2.settings;

import java.util.ArrayList;
import java.util.List;

public class SettingsLists {
	
	public static List<ChannelBlockVO> newList = new ArrayList<ChannelBlockVO>();
	public static List<ChannelBlockVO> newFavList; 
	public static List<RatingBlockVO> contents = new ArrayList<RatingBlockVO>();
	public static List<RatingBlockVO> ratings = new ArrayList<RatingBlockVO>();
	public static List<RatingBlockVO> contentList; 
	public static List<ChannelBlockVO> favouriteList;
	

}
