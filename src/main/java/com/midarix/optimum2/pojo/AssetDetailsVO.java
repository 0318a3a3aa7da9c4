package com.midarix.optimum2.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * POJO class to parse asset details
 * 
 * 
 */
public class AssetDetailsVO {
	/** The id of the asset. **/
	public String id;
	/** The alphanumeric ID of the channel that's currently in focus. **/
	public String callsign;
	/** The logo of the asset. **/
	public String logo;
	/** The title of the asset. **/
	public String title;
	/**
	 * The synopsis of the asset.
	 **/
	public String brief;
	/**
	 * The Parental Control Level of the asset. **/
	public String pcl;
	/** The TV rating of the asset. **/
	public String advisory;
	/** The alcohol ratings of the asset */
	public String rating;
	/**
	 * The date when the asset was released.
	 **/
	public String year;
	/**
	 * The genre to which the asset belongs.
	 **/
	public String genre;
	/**
	 * This tag specifies whether the asset can be bought/rented.
	 **/
	public boolean restricted;
	/**
	 * Package of the asset.
	 **/
	@SerializedName("package")
	public AssetPackage assetPackageDtls;
	/**
	 * Specifies whether the order button is displayed.
	 **/
	public boolean displayOrderButton;
	/**
	 * hd value for hd/sd icon visibility
	 */
	public boolean hd;
	/**
	 * The bookmark of the asset.
	 **/
	public String bookmark;
	/**
	 * Status of an asset.
	 **/
	public String active;
	/**
	 * Episode title of an asset.
	 **/
	public String episodeTitle;
	/**
	 * Episode item number of an asset.
	 **/
	public String episodeNum;
	/**
	 * Grace period of an asset.
	 **/
	public String grace;
	/** segment of the show for the assets with TYPE CLIPS and OFFSETS **/
	public String breadcrumb;
	/** This tag will only be present for CLIP asset types. **/
	public String showType;
	/** This tag will only be present for CLIP asset types. **/
	public String starRating;
	/** This tag will only be present for CLIP asset types. **/
	public String castInfo;
	/** This tag will only be present for CLIP asset types. **/
	public String season;
	/** crew info of the asset */
	public String crewInfo;
	/**
	 * Indicates that an item has been marked as being recently added by the system.
	 */
	@SerializedName("new")
	public boolean newQualifier;
	/** the description of the show **/
	public String desc;
	/**
	 * Indicates the purchase status of content. 1 means purchased 0 means not purchased
	 */
	public String purchased;

	/**
	 * Gson fills this from the JSON key "ipad", so no SerializedName is needed. That differs from
	 * "package" and "new", which are Java keywords and so need SerializedName on other fields. A
	 * missing key leaves the flag false, the Java default. The same holds for the other
	 * unannotated boolean fields, so allowResume and allowRestart would read false without their
	 * explicit initialisers. price is a primitive float, so an absent price reads 0 and cannot be
	 * told apart from a real zero. The comparable field in Asset is a Float, which stays null when
	 * absent.
	 */
	public boolean ipad;
	/** Specifies whether 'next' option is available for this asset. **/
	public boolean last;
	/** The end date and time of the asset. **/
	public String endDt;
	/** the child and mother asset object **/
	public List<AssetVideos> videos;
	/** Indicates the season this asset belongs to. **/
	public String seasonNum;
	/** Indicates the Series name. **/
	public String seriesName;
	/** to determine current position of asset is blocked or not. **/
	public boolean isAssetBlocked;
	/** A boolean flag to check if resume is allowed or not. **/
	public boolean allowResume = false;
	/** A boolean flag to check if restart/resume is allowed or not. **/
	public boolean allowRestart = false;
	/** A boolean flag to check if Buy option has be shown or not. **/
	public boolean allowBuy;
	/** A boolean flag to check if content is rental or purchase to customize purchase and rental dialog messages. **/
	public boolean confirmBuy;
	/** A flag to check if content is trickDisabled or not. **/
	public String trickDisabled;
	/** If the asset is purchased, this attribute returns a unique identifier for the purchase. **/
	public String purchaseId;
	/** global displayRental Flag */
	public boolean displayRental;
	/** global price */
	public float price;
	/** Specifies whether the add to cart button is displayed. **/
	public boolean displayAddToCartButton;
	/** to show the Rental label in the UI on rental content **/
	public String rental;
	/** to show the product label in the UI on product content **/
	public String product;
	/** TV rating to display **/
	public String displayTvRating;
}
