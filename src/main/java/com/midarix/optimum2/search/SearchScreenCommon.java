/*
 * Holds shared static state and constants for the search screens: filter and status codes,
 * voice-recognition setting labels and connection values, a map tracking issued queries, and
 * parental-control passes over result lists. getMaxKey and getMaxElement read the query map by its
 * entry count. applyParentalSettings chooses between refreshSearchList, which marks CI results
 * blocked by rating or channel, and resetSearchList, which clears only the title flag. Several
 * fields are plain mutable statics shared across screens without synchronization.
 */
package com.midarix.optimum2.search;

import com.midarix.optimum2.common.ParentalControlsUtils;
import com.midarix.optimum2.domain.InitialCheckConstants;
import com.midarix.optimum2.pojo.IndividualSearchResult;
import com.midarix.optimum2.pojo.SearchQueryElement;
import com.midarix.optimum2.settings.SettingsUtils;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.Utils;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class SearchScreenCommon {
	public static final String NO_ELEMENTS = "NO";
	public static final String FVOD = "FVOD";
	public static final String SVOD = "SVOD";
	public static final String EPG = "EPG";
	public static final String PPV = "PPV";
	public static final String MOD = "MOD";
	private static final String TAG = SearchScreenCommon.class.getSimpleName();

	public static final String  NUANCE_SSL_SITE = "*.nuancemobility.net";
	public static final String VERY_AGGRESSIVE = "VeryAggressive";
	public static final String AGGRESSIVE = "Aggressive";
	public static final String AVERAGE = "Average";
	public static final String CONSERVATIVE = "Conservative";
	public static final String UTTERANCE_DETECTION_DEFAULT = "Utterance Detection Default";
	public static final String UTTERANCE_DETECTION_VERY_AGGRESSIVE = "Utterance Detection Very Aggressive";
	public static final String UTTERANCE_DETECTION_AGGRESSIVE = "Utterance Detection Aggressive";
	public static final String UTTERANCE_DETECTION_AVERAGE_ = "Utterance Detection Average";
	public static final String UTTERANCE_DETECTION_CONSERVATIVE = "Utterance Detection Conservative";
	public static final String UTTERANCE_DETECTION_SILENCE_DURATION = "utterance_detection_silence_duration";
	public static final String NOUTTERANCE_PARTIAL_RECOGNITION = "NoUtteranceDetectionWithPartialRecognition";
	public static final String UTTERANCE_COMPLETE_RECOGNITION = "UtteranceDetectionWithCompleteRecognition";
	public static final String STREAMING_RESULTS = "Streaming Results";
	public static final String CLOUD_REGONITION = "cloud recognition";
	public static final String RECOGNITION_STARTED = "recognition started";
	public static final String RECOGNITION_STOPPED = "recognition stopped";
	public static final String RECOGNITION_CANCELED = "recognition canceled";
	public static final String INTERMEDIATE_RESPONSE_MODE = "intermediate_response_mode";
	public static final String SEARCH_KEY = "searchKey";
	/**
	 * Filter ids use 101 to 107, while response and status codes use 201 to 208.
	 */
	public static final int FILTER_ALL = 101;
	public static final int FILTER_ON_NOW = 102;
	public static final int FILTER_TV = 103;
	public static final int FILTER_VOD = 104;
	public static final int FILTER_HD = 105;
	public static final int FILTER_STREAM = 106;
	public static final int FILTER_NO_FILTER = 107;	
	public static final int REDIRECT_TO_SEARCH_TASK = 1;	
	public static final int EXECUTE_IN_SEARCH_TASK = 2;
	public static final int FROM_SEARCH_SCREEN = 0;//Search Screen
	public static final int NO_RESULTS = 201; 
	public static final int CLEAR_SCREEN = 202; 
	public static final int VALID_RESPONSE = 203; 
	public static final int INVALID_URL = 204; 
	public static final int NULL_RESPONSE = 205; 
	public static final int OTHER_ERROR = 206; 
	public static final int CLEAR_SCREEN_NO_TRACKER_UPDATE = 207;
	public static final int NO_MICRO_PHONE_HW = 208;

	public static int statusOfAsync;

	/**
	 * Concurrent map of queries by integer key; the accessors below treat the entry count as the
	 * newest key.
	 */
	public static ConcurrentHashMap<Integer,SearchQueryElement> queryTrackerMap = 
			new ConcurrentHashMap<Integer,SearchQueryElement>();

	/**
	 * Looks up the key equal to the entry count, e.g. keys 1, 2, 3 give key 3; if the keys are not
	 * a run starting at 1, the lookup can miss and return null. An empty map also returns null.
	 */
	public static  SearchQueryElement getMaxElement() {
		SearchQueryElement mElement = null;
		try {
			if (!queryTrackerMap.isEmpty()) {
				int size = queryTrackerMap.keySet().size();
				mElement = queryTrackerMap.get(size);
			} else {
				Logging.i(TAG,"getMaxElement", "Map is Empty");
			}
		} catch (Exception e) {
			Logging.e(TAG,"getMaxElement", e.getMessage());
		}
		return mElement;
	}
	/**
	 * Returns the entry count, 0 when empty; with keys numbered from 1, this equals the highest
	 * key.
	 */
	public static  int getMaxKey() {
		int size = 0;
		if (queryTrackerMap != null) {
			try {
				if (!queryTrackerMap.isEmpty()) {
					size = queryTrackerMap.keySet().size();
				} else {
					Logging.i(TAG,"getMaxKey", "Map is Empty");
				}
			} catch (Exception e) {

				Logging.e(TAG,"getMaxKey", e.getMessage());
			}
		}
		return size;
	}
	//PinON OFF Check
	public static boolean applyParentalSettings(ArrayList<IndividualSearchResult> individualSearchResults){
		try{
			if((SettingsUtils.pinONOff != null) && 
					(SettingsUtils.hideBlockedTitles!=null) && 
					((SettingsUtils.channelBlocked != null) || (SettingsUtils.ratingBlocked !=null))){
				// With both settings ON, blocking is recomputed per item; otherwise titleBlock is
				// cleared so hidden titles show again.
				if(SettingsUtils.pinONOff.equalsIgnoreCase("ON") && SettingsUtils.hideBlockedTitles.equalsIgnoreCase("ON")){
					SearchScreenCommon.refreshSearchList(individualSearchResults);
					Logging.i("SearchResponse","applyParental Settings","yes");
				}else{
					SearchScreenCommon.resetSearchList(individualSearchResults);
				}
			}
		}catch(Exception exception){
			Logging.e("SearchResponse","applyParental Settings","Exception Occurred"+ exception.getMessage());
		}
		return true;
	}

	/**
	 * Non-CI entries keep their flags. A CI result is blocked when either its rating or its TV
	 * rating is blocked for its call sign, and both titleBlock and itemBlock follow that result.
	 */
	public static void refreshSearchList( ArrayList<IndividualSearchResult> individualSearchResults){		
		int i=0;
		for(IndividualSearchResult ind : individualSearchResults){

			if(ind.type.equalsIgnoreCase("CI")){		
				if(ParentalControlsUtils.parentalControlBlockedStatus(ind.rating, "", ind.callSign) ||
						ParentalControlsUtils.parentalControlBlockedStatus( ind.tvRating, "", ind.callSign)) {

					ind.titleBlock = true;
					ind.itemBlock = true;
				}else{
					ind.titleBlock = false;
					ind.itemBlock = false;
				}
			}	
			// Writes the same object back at its own index; set makes no structural change, so the
			// for-each iterator is not disturbed.
			individualSearchResults.set(i, ind);
			i++;
		}		
	} 

	/**
	 * Clears titleBlock on every entry, CI or not, and leaves itemBlock as it was.
	 */
	public static void resetSearchList( ArrayList<IndividualSearchResult> individualSearchResults){		
		int i=0;
		for(IndividualSearchResult ind : individualSearchResults){	

			ind.titleBlock = false;			 
			individualSearchResults.set(i, ind);
			i++;
		}		
	} 

	/**
	 * These values are copied from InitialCheckConstants once, when this class initializes, and
	 * AppKey is converted to bytes at that point.
	 */
	public static final String APP_NAME = 	InitialCheckConstants.nuanceAppName;
	public static final String NMAID = 	InitialCheckConstants.nuanceAppID;
	public static final byte[] AppKey = Utils.appKeyConverter(InitialCheckConstants.nuanceAppKey);
	public static final int Port1 = 	InitialCheckConstants.nuancePort;
	public static final String Host =  	InitialCheckConstants.nuanceHost;
	public static final String DEVICE_TYPE = "AndroidDevice";
	public static String recognizedWord="";
	public static String searchResultText = "";
	public static final int ELLIPSIZE_LIMIT = 250;
	public static final String BUTTON_CLICKED="CLICKED";
	public static final String BUTTON_NOT_CLICKED="NOT CLICKED";
	public static int setQuickFilter = 0;
	public static boolean INTENT_FROM_LIVETV = false;
	protected static int lastExpandedPos = -1;	

}
