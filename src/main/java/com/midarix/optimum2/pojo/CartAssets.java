package com.midarix.optimum2.pojo;

import java.io.Serializable;

/**
 * POJO class to parse Cart Asset Details
 * 
 * 
 */
public class CartAssets implements Serializable {

	/** generated serialVersionUID **/
	private static final long serialVersionUID = 6596474656572148807L;
	/** The id of the asset. **/
	public long id;
	/** The alphanumeric ID of the channel that's currently in focus. **/
	public String callsign;

	/** The logo of the asset. **/
	public String logo;
	/** The title of the asset. **/
	public String title;
	/** The synopsis of the asset. **/
	public String brief;
	/** The date when the asset was released. **/
	public String year;
	/** Parental Control Level (PCL) of the asset. **/
	public String pcl;
	/** The TV rating of the asset. **/
	public String advisory;
	/** The alcohol, drugs, profanity, sex, tobacco and/or violence attributes of the asset. **/
	public String rating;
	/** The genre to which the asset belongs. **/
	public String genre;
	/** This tag specifies whether the asset can be bought/rented. **/
	public boolean restricted;
	/** Specifies whether 'next' option is available for this asset. **/
	public String last;
	/** Specifies whether 'rental' option is available for this asset. **/
	public int rental;
	/** ipad-hd value **/
	public boolean ipad;
	/** Tells if the asset is HD or not. **/
	public boolean hd;
	/** The movie length of the asset. **/
	public long movieLength;
	/** The titles episode number in the series. **/
	public String episodeNum;
	/** The end date and time of the program. **/
	public String endDt;
	/** Displays the original name of the item till it's actually purchased. **/
	public String product;
	/** The asset product id **/
	public int purchaseId;
	/** Description of the asset. **/
	public String desc;
	/** Price of the asset. **/
	public double price;
	/** The name of the show. **/
	public String seriesName;
	/** Number will indicate the season this asset belongs to. **/
	public String season;
	/** Indicates the season number this asset belongs to. **/
	public String seasonNum;
	/** Specifies whether content is purchased. (0=not purchased, 1=purchased) **/
	public String purchased;
	/** Cast info of the asset. **/
	public String castInfo;
	/** Indicates the grace period for asset(only for VOD). **/
	public int grace;
	/** The Crew Info of the asset. **/
	public String crewInfo;
	/** segment of the show for the assets with TYPE CLIPS and OFFSETS **/
	public String breadcrumb;
	/** This tag will only be present for CLIP asset types. **/
	public String showType;
	/** This tag will only be present for CLIP asset types. **/
	public String starRating;
	/** This tag will only be present for SHOW, STANDARD CLIPS, AUTOMOTIVE and CROWN MEDIA CLIPS assets. **/
	public String episodeTitle;
	/** Specifies whether played or partially played. (true/false) **/
	public String bookmar;
	/** Instant and timer recorded check the status of asset. **/
	public boolean active;
	/** Indicates if the video was partially play back. **/
	public String allowResume;
	/** Indicates if the video content can restart. **/
	public boolean allowRestart;
	/** Determine if compare product name and tile name is same or not. **/
	public boolean displayRental;
	/** To check badge of UI is VOD/DVR. **/
	public boolean isCheckedInCartActivity;
	/** To check buy option of cart is active or not. **/
	public boolean allowBuy;
	/** A boolean flag to check if content is rental or purchase to customize purchase and rental dialog messages. **/
	public boolean confirmBuy;
	/** A boolean flag to check if current position of asset is blocked or not. **/
	public boolean isBlocked = false;

}
