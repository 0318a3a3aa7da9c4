package com.midarix.optimum2.common;

import com.midarix.optimum2.settings.SettingsUtils;
import com.midarix.optimum2.utility.Logging;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *
 * Class : ParentalControlsUtils.java 
 * Description : This is Utility class for parental controls.
 *
 */
public class ParentalControlsUtils {

	/**
	 * Blocked TV ratings, with hyphens removed
	 */
	public static List<String> ratingsList;
	/**
	 * Blocked content sub ratings
	 */
	public static List<String> contentBlocksList;

	/**
	 * Methode to create reference for UI and user ratings
	 */
	public static void blockedTVRatingsList() {
		// Rebuilt from scratch on every call. Each stored entry may hold several comma-separated
		// ratings, and hyphens are dropped so that "TV-MA" is stored as "TVMA", matching the
		// hyphen-free lookups in checkRatingBlock.
		ratingsList = new ArrayList<String>();
		/**Filling the blocked ratings list if the customer
		 * has selected some ratings blockings
		 */
		if(SettingsUtils.ratingBlocked != null){
			for(String strRating : SettingsUtils.ratingBlocked) {
				if(strRating != null){
					String arr[] = strRating.split(",");
					/**
					 * remove the hyphen symbol from the string if contains
					 */
					for(String splitRating : arr) {
						if(splitRating != null){
							ratingsList.add(splitRating.replace("-", ""));
						}
					}
				}
			}
		}
	}
	
	/**
	 * Methode to create reference for UI and user content settings
	 */
	public static void blockedSubTVRatingsList() {
		// Entries are stored untrimmed, while checkContentBlocked trims each value it looks up.
		contentBlocksList = new ArrayList<String>();
		if(SettingsUtils.contentBlocked != null){
			/**Filling the blocked content list if the customer
			 * has selected some content blockings
			 */
			for(String strRating : SettingsUtils.contentBlocked) {
				if(strRating != null){
					String arr[] = strRating.split(",");
					for(String splitRating : arr) {
						if(splitRating != null){
							contentBlocksList.add(splitRating);
						}
					}
				}
			}
		}

	} 
	
	/**
	 * Methode to check if the asset is blocked for user
	 * @param strTvRating - tv rating
	 * @param strTvSubRating - selected sub tv rating
	 * @param strCallsign - callSign
	 * @return boolean value true if block is present , else false
	 */
	public static boolean	parentalControlBlockedStatus(String strTvRating,
			String strTvSubRating, String strCallsign )
	{
		boolean isBlocked = false;		
		// All three checks always run, so checkChannelBlock logs on every call. Any one of them
		// being true blocks the asset.
		boolean isChannelBlocked = checkChannelBlock(strCallsign);
		/**
		 * Method returns true if content block is present
		 */
		boolean isContentBlocked = checkContentBlocked(getListVals(strTvSubRating));
		/**
		 * Method returns true if rating block is present
		 */
		boolean isRatingsBlocked = checkRatingBlock(strTvRating);
		/**
		 * if any of the condition is true , then return true ,
		 * else return false
		 */
		if(isChannelBlocked || isContentBlocked || isRatingsBlocked)
		{
			isBlocked = true;
		}
		return isBlocked;
	} 
	
	/**
	 * Method returns true if a channel block is present
	 * @param strCallsign
	 * @return boolean variable
	 */
	public static boolean checkChannelBlock(String strCallsign) {
		Logging.d("ParentalControlsUtils", "checkChannelBlock", "strCallsign "+strCallsign);
		boolean isChannelBlocked = false;
		// A null or empty callsign, or no channel block list, never counts as blocked.
		if(SettingsUtils.channelBlocked != null && strCallsign != null && strCallsign.length() > 0)
		{
			if(SettingsUtils.channelBlocked.contains(strCallsign))
			{
				isChannelBlocked = true;
			}
			else {
				isChannelBlocked = false;
			}
		}
        return isChannelBlocked;
	}

	/**
	 * Method to check if the asset is blocked for user
	 * @param strTvRating - tv rating
	 * @param strTvSubRating - selected sub tv rating
	 * @param strCallsign - callSign
	 * @return boolean value true if block is present , else false
	 */
	public static boolean	parentalControlBlockedStatusForMostPop(String strTvRating, 
			String strTvSubRating,
			String strCallsign )
	{
		boolean isBlocked = false;
		boolean isChannelBlocked = checkChannelBlock(strCallsign);
		/**
		 * Method returns true if content block is present
		 */
		boolean isContentBlocked = checkContentBlocked(getListVals(strTvSubRating));
		/**
		 * Method returns true if rating block is present
		 */
		boolean isRatingsBlocked = checkMostPOPRatingBlock(strTvRating);
		
		/**
		 * if any of the condition is true , then return true ,
		 * else return false
		 */
		if(isChannelBlocked || isContentBlocked || isRatingsBlocked)
		{
			isBlocked = true;
		}
		return isBlocked;
	}
	
	/**
	 * Method returns true if a rating block is present
	 * @param strRatings
	 * @return boolean variable
	 */
	public static boolean checkMostPOPRatingBlock(String strRatings) 
	{
		boolean isRatingBlocked = false;
		if(strRatings != null && strRatings.length() > 0)
		{
			// Nothing is read from ratingsList, but it must be non-null, so blockedTVRatingsList
			// has to run first or this always returns false.
			if(ratingsList != null)
			{
				strRatings = strRatings.replaceAll("[\\[\\]]", "");
				strRatings = strRatings.replaceAll("\"", "");
				strRatings = strRatings.replaceAll("N/R", "NR");
				// Removing spaces after turning "N/R" into "NR" lets "N / R" style gaps still
				// match.
				strRatings = strRatings.replaceAll(" ", "");
				if(SettingsUtils.ratingBlocked != null){
					for(String strRating : SettingsUtils.ratingBlocked) {
						if(strRating != null){
							String arr[] = strRating.split(",");
							for(String splitRating : arr) {
								if(splitRating != null){
									if(splitRating.equalsIgnoreCase("R")){
										// A blocked "R" must not match inside "NR". Any value
										// containing "NR" is therefore never blocked by the R
										// rule.
										if(!(strRatings.contains("NR-ADULT") || strRatings.contains("NR") )){
											if(strRatings.contains("-R") || strRatings.contains("R-") || (strRatings.equalsIgnoreCase("R")) )
												isRatingBlocked = true;}
									} else if(splitRating.equalsIgnoreCase("PG")){
										// A blocked "PG" must not match "TV-PG" or "PG-13". Any
										// value containing either is never blocked by the PG rule.
										if(!(strRatings.contains("TV-PG") || strRatings.contains("PG-13") )){
											if(strRatings.contains("PG"))
												isRatingBlocked = true;}
									}else {
										// Any other blocked rating matches as a plain substring of
										// the cleaned value.
										if(strRatings.contains(splitRating))
											isRatingBlocked = true;
									}
								}
							}
						}
					}
				}
			}
		}
		return isRatingBlocked;
	}

	/**
	 * Method returns true if a rating block is present
	 * @param strRatings
	 * @return boolean variable
	 */
	public static boolean checkRatingBlock(String strRatings) 
	{
		boolean isRatingBlocked = false;
		if(strRatings != null && strRatings.length() > 0)
		{
			// Returns false until blockedTVRatingsList has populated ratingsList.
			if(ratingsList != null)
			{
				strRatings = strRatings.replaceAll("[\\[\\]]", "");
				strRatings = strRatings.replaceAll("\"", "");
				String[] arrRating = strRatings.split(",");
				/**
				 * Skip null and empty values
				 */
				if(arrRating != null && arrRating.length > 0)
				{
					for(String individualRating : arrRating)
					{
						/**
						 * Skip null and empty values
						 */
						if((individualRating != null) && (individualRating.length() > 0))
						{
							/**
							 * Pick up individual rating value, remove "-"
							 * and turn "N/R" into "NR"
							 */
							Logging.d("RAtings","Ratings","individualRating"+individualRating);
							// Hyphens are stripped to match how blockedTVRatingsList stores
							// ratings.
							individualRating = individualRating.replaceAll("-", "");
							if(individualRating.contains("N/R"))
							{
								individualRating = "NR";
							}
							if(individualRating.contains("MPAA"))
							{
								// Drops the last six characters. For example "R (MPAA)" (8 chars)
								// becomes "R ", which is trimmed to "R" below.
								individualRating = individualRating.substring(0, individualRating.length()- 6);
							}
							if(ratingsList.contains(individualRating.trim()))
							{
								
								isRatingBlocked = true;
								// The first match is enough, so the remaining ratings are skipped.
								break;
							}
						}
					}
				}
			}
				
		}
		return isRatingBlocked;
	}


	/**
	 * Parse the string to convert it into the list of values
	 * @param strSubRating
	 * @return List<String> array 
	 */
	public static List<String> getListVals(String strSubRating)
	{
		List<String> subRatingList = new ArrayList<String>();
		if(strSubRating != null && strSubRating.length() > 0)
		{
			// Each item is trimmed. Empty items are kept, e.g. "V,,L" gives ["V","","L"], and
			// checkContentBlocked skips the empty one.
			String[] arrRatings = strSubRating.split(",");
			for(String subRating : arrRatings)
			{
				subRatingList.add(subRating.trim());
			}
		}
		return subRatingList;
	}

	/**
	 * Method returns true if a content block is present
	 * @param contentList
	 * @return boolean variable
	 */
	public static boolean checkContentBlocked(List<String> contentList) {
		boolean isContentBlocked = false;
		if(contentList != null && contentList.size() > 0)
		{
			// Returns false until blockedSubTVRatingsList has populated contentBlocksList.
			if(contentBlocksList != null)
			{
				Iterator<String> iterator = contentList.iterator();
				while(iterator.hasNext())
				{
					String strContent = iterator.next();
					if(strContent != null && strContent.length() > 0)
					{
						if(contentBlocksList.contains(strContent.trim()))
						{
							isContentBlocked = true;
							break;
						}
					}
				}
			}
		}
		return isContentBlocked;
	}

	/**
	 * Keeps the text after the first hyphen and removes any further hyphens, e.g. "A-B-C" gives
	 * "BC". Text without a hyphen is returned unchanged, and null gives "".
	 */
	public static String retrieveVODAssetRatings(String retrievedRating) { 
		String  displayTvRating="";
		if(retrievedRating!=null){
			if (retrievedRating.contains("-")) { 
				int position = retrievedRating.indexOf('-');
				String  mpaaRating = retrievedRating.substring(position+1, retrievedRating.length()); 
				displayTvRating= mpaaRating.replaceAll("-", "");
			} else { 
				displayTvRating=retrievedRating; 
			} 
		} 
		return displayTvRating; 
	} 
	
	/**
	 * Methode to check if the asset is blocked for user
	 * @param strTvRating - tv rating
	 * @param strTvSubRating - selected sub tv rating
	 * @return boolean value true if block is present , else false
	 */
	public static boolean	pcBlocksForVODAssets(String strTvRating, 
			String strTvSubRating)
	{
		boolean isBlocked = false;
		/**
		 * Method returns true if content block is present
		 */
		boolean isContentBlocked = checkContentBlocked(getListVals(strTvSubRating));
		/**
		 * Method returns true if rating block is present
		 */
		boolean isRatingsBlocked = checkRatingBlock(strTvRating);
		/**
		 * if any of the condition is true , then return true ,
		 * else return false
		 */
		if( isContentBlocked || isRatingsBlocked)
		{
			isBlocked = true;
		}
		return isBlocked;
	} 
	
	/**
	 * This method is used to get  combined list of  tv ratings and  movie individual rating
	 * @param tvRating 
	 * @param mpaaRating
	 * @return string
	 */
	public static String getCombinedRating(String tvRating, String mpaaRating)
	{
		// Joins with a comma only when both parts are present, e.g. "TV-14" and "R" give
		// "TV-14,R". This is the comma format checkRatingBlock splits on. Both empty gives "".
		StringBuilder sbCombinedRating = new StringBuilder();
		if(tvRating != null && tvRating.length() > 0)
		{
			sbCombinedRating.append(tvRating);
		}
		if(mpaaRating != null && mpaaRating.length() > 0)
		{
			if(sbCombinedRating.length() > 0)
			{
				sbCombinedRating.append(",");
			}
			sbCombinedRating.append(mpaaRating);
		}
		return sbCombinedRating.toString();
	}
}
