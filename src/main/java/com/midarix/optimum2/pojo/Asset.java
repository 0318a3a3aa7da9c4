package com.midarix.optimum2.pojo;

import java.io.Serializable;

/**
 * POJO class to parse Asset
 * 
 * 
 */
public class Asset implements Serializable {

	/**
	 * generated serialVersionUID
	 */
	private static final long serialVersionUID = 3711842124821403010L;
	/** The id of the asset. **/
	public String id;
	/** The assets cover image URL. **/
	public String logo;
	/** the duration of the asset. **/
	public String duration;
	/** The title of the asset. **/
	public String title;
	/** The synopsis of the asset. **/
	public String brief;
	/** The date when the asset was released. **/
	public String year;
	/** The assets release date. **/
	public String startTime;
	/** Parental Control Level (PCL) of the asset. **/
	public String pcl;
	/** The TV rating of the asset. **/
	public String advisory;
	/** The alcohol, drugs, profanity, sex, tobacco and/or violence attributes of the asset. **/
	public String rating;
	/** Specifies whether 'next' option is available for this asset. **/
	public boolean last;
	/** Specifies whether 'rental' option is available for this asset. **/
	public String rental;
	/** ipad-hd value **/
	public boolean ipad;
	/** Tells if the asset is HD or not. **/
	public boolean hd;
	/** Indicates the season number this asset belongs to. **/
	public String seasonNum;
	/** Indicates the episode number of the asset. **/
	public String episodeNum;
	/** Indicates the event id. **/
	public long eventId;
	/** the Indicates the duration of the welcome video asset. **/
	public long movieLength;
	/** Indicates the end date and time of the show. **/
	public String endDt;
	/** the alphanumeric ID of the channel that's currently in focus. **/
	public String callSign;
	/** Price. **/
	public Float price;
	/** The product name of the asset. **/
	public String product;
	/** This tag specifies whether the asset can be bought/rented. **/
	public boolean restricted;
	/** Tells if the asset is VOD. **/
	public boolean isVod;
	/**
	 * A boolean flag to check if restart/resume is allowed or not.
	 *  **/
	public boolean allowRestrat;
	/** A boolean flag to check if restart/resume is allowed or not. **/
	public boolean allowResume;
	
	/**
	 * A boolean flag to check if Buy option has be shown or not.
	 */
	public boolean allowBuy;
	
	/** A boolean flag to check if content is rental or purchase to customize purchase and rental dialog messages. **/
	public boolean confirmBuy;
	/** A flag to check if content is trickDisabled or not. **/
	public String trickDisabled;
	
	/** The genre to which the asset belongs **/
	public String genre;
	
	/** A boolean flag to check if rental has to be displayed or not. **/
	public boolean displayRental;
	/** A boolean flag to determine current position of asset is blocked or not. **/
	public boolean isBlocked = false;


}
