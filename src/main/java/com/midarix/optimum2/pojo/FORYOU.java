/*
 * One recommended item with episode and season numbers, ratings, duration, assets, descriptive
 * text and the events when it airs. EpisodeNumber and SeasonNumber are boxed Number values, so
 * they may be null.
 */
package com.midarix.optimum2.pojo;

import java.util.List;

public class FORYOU {
	public Number EpisodeNumber;
	public Number SeasonNumber;
	public String type;
	public String TVRating;
	public String TVSubRating;
	public String MPAARating;
	public int Duration;
	public List<AssetList> AssetList;
	public String Description;
	public String Qualifiers;
	public String Genres;
	public String Title;
	public String ImgUrl;
	public boolean checkLog = false;
	public boolean logCheck = false;
	public ForEvent[] Events;
	public boolean itemBlocked;
}
