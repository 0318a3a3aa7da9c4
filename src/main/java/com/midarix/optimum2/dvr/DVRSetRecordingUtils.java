/*
 * Builds the choice lists shown when a DVR recording is set up, for both a series and a single
 * episode. Each row is a RecordingOptionsPojo that pairs display text with the code sent to the
 * server. The two default holders keep display values, and the two API-value holders keep the
 * codes of the rows marked selected. setRecDefaultOptions fills and checks defaults, matches
 * playback to a box by serial number, then defaultAPIValues builds the lists;
 * setRecordedListOptions clears them and builds them again. Other methods rebuild the series-rule
 * rows with a real start time, check a playback choice against the channel's HD/SD format, and
 * split a playback API value.
 */
package com.midarix.optimum2.dvr;

import android.content.Context;
import android.content.SharedPreferences;

import com.midarix.optimum2.common.LoadBaseDataService;
import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.custom.LabelImageVO;
import com.midarix.optimum2.episode.DVRMoreInfoUtils;
import com.midarix.optimum2.http.SaveNetWorkSettings;
import com.midarix.optimum2.moreinfo.STBHelper;
import com.midarix.optimum2.pojo.ChannelHDInfoPojo;
import com.midarix.optimum2.pojo.RecordingDefaultsPojo;
import com.midarix.optimum2.pojo.RecordingOptionsPojo;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.zentano.unity.mobile.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class DVRSetRecordingUtils {
	/**
	 * Shared static state read by the screens. defaultAPIValues only appends rows, so a list must
	 * be cleared before it is rebuilt, as setRecordedListOptions does.
	 */
	public static List<RecordingOptionsPojo> recordOptionsList = new ArrayList<RecordingOptionsPojo>();
	public static List<RecordingOptionsPojo> startOptionsList = new ArrayList<RecordingOptionsPojo>();
	public static List<RecordingOptionsPojo> stopOptionsList = new ArrayList<RecordingOptionsPojo>();
	public static List<RecordingOptionsPojo> saveLatestList = new ArrayList<RecordingOptionsPojo>();
	public static List<RecordingOptionsPojo> seriesOptionsList = new ArrayList<RecordingOptionsPojo>();
	public static List<RecordingOptionsPojo> playbackOptionsList = new ArrayList<RecordingOptionsPojo>();
	public static List<RecordingOptionsPojo> keepOptionsList = new ArrayList<RecordingOptionsPojo>();
	/**
	 * Episode keep rows used when the episode playback is one of the three DVR+ room options;
	 * addKeepoptionsToTheListEpisode fills either this list or keepOptionsList, never both.
	 */
	public static List<RecordingOptionsPojo> keepOptionsListForDVRPLUSEpisode = new ArrayList<RecordingOptionsPojo>();
	
	public static List<RecordingOptionsPojo> startOptionsEpisodeList = new ArrayList<RecordingOptionsPojo>();
	public static List<RecordingOptionsPojo> stopOptionsEpisodeList = new ArrayList<RecordingOptionsPojo>();
	public static List<RecordingOptionsPojo> playbackEpisodeList = new ArrayList<RecordingOptionsPojo>();
	/**
	 * Stays empty unless the series playback is one of the three room options.
	 */
	public static List<RecordingOptionsPojo> keepOptionsListForSeries =  new ArrayList<RecordingOptionsPojo>();
	
	/**
	 * Display-text holders for the user's episode and series defaults; setRecDefaultOptions
	 * creates them only when they are null, so earlier values survive.
	 */
	public static RecordingDefaultsPojo episodeDefaultOptions;
	public static RecordingDefaultsPojo seriesDefaultRecOptions;
	/**
	 * Hold the server codes for the rows currently selected; a field stays null when no row
	 * matched its display value.
	 */
	public static RecordingDefaultsPojo episodeRecAPIVals;
	public static RecordingDefaultsPojo seriesRecAPIVals;
	/**
	 * Shared scratch reference reused by several loops; each row added to a list is still a new
	 * object.
	 */
	static RecordingOptionsPojo recOption;
	public static final int OPTION_RECORD=1;
	public static final int OPTION_PLAYBACK=2;
	public static final int OPTION_SAVE=3;
	public static final int OPTION_START=4;
	public static final int OPTION_STOP=5;
	public static final int OPTION_SERIES_OPTION=6;
	public static final int OPTION_KEEP_OPTION=7;
	/**
	 * Set to true in defaultAPIValues when the selected series playback row is an HD box.
	 */
	private static boolean selectedOptionHDBox = false;
	/**
	 * Index-aligned with the local recOptionAPIVAls in defaultAPIValues: "Series" maps to "1" and
	 * "This episode only" maps to "0".
	 */
	private static final String[] recOptions = new String[] {"Series", "This episode only"};
	/**
	 * Index-aligned with stopAPIVals in defaultAPIValues, which gives minutes; for example "2
	 * hours after" at index 9 maps to "120".
	 */
	private static final String[] stopOptions = new String[] {"On time", "1 minute after", "2 minutes after", "5 minutes after",
		 "10 minutes after", "15 minutes after","30 minutes after", "60 minutes after", "90 minutes after", "2 hours after", "3 hours after"};
	
	/**
	 * Index-aligned with seriesOptions: "New episodes only" to "4", "All Episodes" to "1", "All at
	 * HH:MM" to "3", "All at HH:MM on Ddd" to "5".
	 */
	private static final String[] seriesOptionAPIVals = new String[] {"4", "1", "3", "5"};
	/**
	 * Index-aligned with saveLatestAPIVals, so "All Episodes" maps to "0" and "5 Episodes" maps to
	 * "5".
	 */
	public static final String[] saveLatestOptions   = new String[] {"All Episodes", "5 Episodes", "4 Episodes", "3 Episodes", "2 Episodes", "1 Episode"};
	public static final String[] seriesOptions   = new String[] {"New episodes only", "All Episodes", "All at HH:MM", "All at HH:MM on Ddd"};
	public static final String[] playbackOptions = new String[] {"HD TV Rooms only", "All Rooms (HD & SD)", "All rooms in SD"};
	public static final String[] keepOptions = new String[] {"1 Day", "2 Days", "7 Days", "14 Days", "Until I delete"};
	/**
	 * Same as keepOptions plus "Until space is needed", which maps to "98" in
	 * keepAPIValsForDVRPlus.
	 */
	private static final String[] keepOptionsForDvrPlus = new String[] {"1 Day","2 Days","7 Days","14 Days","Until I delete","Until space is needed"};
	/**
	 * Maps to {"0","98"} in addKeepoptionsToTheListSeries.
	 */
	private static final String[] keepOptionsForSeriesDvrPlus = new String[] {"Until I delete","Until space is needed"};
	/**
	 * The three room strings below are also display text, and a playback value equal to one of
	 * them means DVR+ room playback rather than a named box.
	 */
	public final static String SERIES_OPTION = "Series";
	public final static String EPISODE_OPTION = "This episode only";
	public final static String SD_ROOMS_ONLY_OPTION = "All rooms in SD";
	public final static String HD_ROOMS_ONLY_OPTION = "HD TV Rooms only";
	public final static String BOTH_ROOMS_OPTION = "All Rooms (HD & SD)";
	public static final String EPISODE_KEEP_DEFAULT = "14 Days";
	public static final String EPISODE_KEEP_DEFAULT_FOR_DVR_PLUS = "Until space is needed";
	public static final String SERIES_KEEP_DEFAULT = "Until space is needed";
	public final static String SERIES_SAVE_DEFAULT = "5 Episodes";
	public static final String HOURS_SERIES_OPTION = "All at HH:MM";
	public static final String HOURS_SERIES_OPTION_DAY = "All at HH:MM on Ddd";
	/**
	 * Differs in case from "On time" in stopOptions. The list loops use equalsIgnoreCase, so it
	 * still selects the first stop row. The contains checks in defaultValuesForInvalidValues are
	 * case-sensitive, so it fails there and is simply assigned again.
	 */
	public final static String TIME_DEFAULT_VALUE = "On Time";
	public final static String SERIES_SERIES_OPT_DEFAULT = "All Episodes";
	/**
	 * Record type preselected in system-default mode; the next field is used in the other mode.
	 */
	public static String defaultRecord=SERIES_OPTION;
	public static String defaultRecordTypeMoreOptions = EPISODE_OPTION;
	private static final String TAG_CLASS = DVRSetRecordingUtils.class.getSimpleName();
	/**
	 * Non-blocking notice set by handlePlaybackErrors and reset at the start of each call.
	 */
	public static String recordingWarningMessage = "";	
	/**
	 * When true, default playback picks a room option and defaultAPIValues adds the three room
	 * rows to both playback lists.
	 */
	public static boolean hasDVRPlus;
	
	public static void setRecDefaultOptions(Context ctx) {
		// New code holders on each call drop codes from a previous run; only rows that match a
		// display value refill them. The option lists are not cleared here.
		seriesRecAPIVals = new RecordingDefaultsPojo();
    	episodeRecAPIVals = new RecordingDefaultsPojo();
    	/**
    	 * default series values, if the user has not yet set recording options
    	 */
    	if(seriesDefaultRecOptions == null){
    		seriesDefaultRecOptions = new RecordingDefaultsPojo();
    	}
    	/**
    	 * default episode values, if the user has not yet set recording options
    	 */
    	if(episodeDefaultOptions == null){
    		episodeDefaultOptions = new RecordingDefaultsPojo();
    	}
    	
    	// Record type is forced on every call; the remaining fields are filled only when null.
    	seriesDefaultRecOptions.setRecordType(SERIES_OPTION);
    	if (seriesDefaultRecOptions.start == null) {
    		seriesDefaultRecOptions.start = TIME_DEFAULT_VALUE; 
    	}
    	if ( seriesDefaultRecOptions.stop == null) {
    		seriesDefaultRecOptions.stop = TIME_DEFAULT_VALUE;
    	}
		if (seriesDefaultRecOptions.saveOption == null) {
			seriesDefaultRecOptions.saveOption = SERIES_SAVE_DEFAULT;
    	}
		if (seriesDefaultRecOptions.keepOption == null) {
			seriesDefaultRecOptions.keepOption = SERIES_KEEP_DEFAULT;
    	}
		if (seriesDefaultRecOptions.seriesOption == null) {
			seriesDefaultRecOptions.seriesOption = SERIES_SERIES_OPT_DEFAULT;		
		}
		defaultSeriesPlayback();
		
    	episodeDefaultOptions.setRecordType(EPISODE_OPTION);
    	if (episodeDefaultOptions.start == null) {
    		 episodeDefaultOptions.start = TIME_DEFAULT_VALUE;	
    	}
    	if (episodeDefaultOptions.stop == null) {
    		 episodeDefaultOptions.stop = TIME_DEFAULT_VALUE;	
    	}
		if (episodeDefaultOptions.keepOption == null) {
			episodeDefaultOptions.keepOption = EPISODE_KEEP_DEFAULT;
    	 }
		if(episodeDefaultOptions.keepOptionForEpisodeDVRPlus == null){
			episodeDefaultOptions.keepOptionForEpisodeDVRPlus = EPISODE_KEEP_DEFAULT_FOR_DVR_PLUS;			
		}
		defaultEpisodePlayback();
		
		// "0" and "1" agree with the record-type codes used in defaultAPIValues. start is blank
		// because no start list is built here.
		episodeRecAPIVals.setRecordType("0");
    	episodeRecAPIVals.start = "";
    	episodeRecAPIVals.seriesOption="";
    	
    	seriesRecAPIVals.setRecordType("1");
    	seriesRecAPIVals.start = "";
    	
    	
    	// Must run after the null defaults above, so the contains checks compare filled-in values.
    	defaultValuesForInvalidValues();
    	// calling the method to correct the playback serial number and playback box.
    	setPlaybackBasedonSerialNumb(true);
    	setPlaybackBasedonSerialNumb(false);
    	// Builds the lists in system-default mode; the returned playback string is not used here.
    	defaultAPIValues(true, true, ctx);
	}

	/**Method to set the default values if the api start with have 
	 * option different from the existing values. (Stop option,
	 *  keep option and save option can have values which are not 
	 *  present in our values.)
	 */
	private static void defaultValuesForInvalidValues() {
		// Each field is reset when its value is not an exact entry of its list. Series keep is
		// checked only against the two DVR+ series choices, so a series keep of "14 Days" becomes
		// "Until space is needed".
		if(seriesDefaultRecOptions!=null){
			boolean seriesStopAvail = Arrays.asList(stopOptions).contains(seriesDefaultRecOptions.stop);
			if(!seriesStopAvail){
				seriesDefaultRecOptions.stop =TIME_DEFAULT_VALUE;
			}
			
			boolean seriesSaveLatestAvail= Arrays.asList(saveLatestOptions).contains(seriesDefaultRecOptions.saveOption);
			if(!seriesSaveLatestAvail){
				seriesDefaultRecOptions.saveOption = SERIES_SAVE_DEFAULT;
			}
			
			boolean seriesKeepAvail= Arrays.asList(keepOptionsForSeriesDvrPlus).contains(seriesDefaultRecOptions.keepOption);
			if(!seriesKeepAvail){
				seriesDefaultRecOptions.keepOption = SERIES_KEEP_DEFAULT;
			}
			
			boolean seriesOptionAvail= Arrays.asList(seriesOptions).contains(seriesDefaultRecOptions.seriesOption);
			if(!seriesOptionAvail){
				seriesDefaultRecOptions.seriesOption = SERIES_SERIES_OPT_DEFAULT;
			}
		}

		if(episodeDefaultOptions!=null){
			boolean episodeStopAvail = Arrays.asList(stopOptions).contains(episodeDefaultOptions.stop);
			if(!episodeStopAvail){
				episodeDefaultOptions.stop=TIME_DEFAULT_VALUE;
			}
			
			// "Until space is needed" is not in keepOptions, so as a standard episode keep it
			// falls back to "14 Days", while the DVR+ episode keep accepts it.
			boolean episodeKeepAvail = Arrays.asList(keepOptions).contains(episodeDefaultOptions.keepOption);
			if(!episodeKeepAvail){
				episodeDefaultOptions.keepOption =EPISODE_KEEP_DEFAULT;
			}
			boolean episodeKeepAvailForDVRPlus = Arrays.asList(keepOptionsForDvrPlus).contains(episodeDefaultOptions.keepOptionForEpisodeDVRPlus);
			if(!episodeKeepAvailForDVRPlus){
				episodeDefaultOptions.keepOptionForEpisodeDVRPlus = EPISODE_KEEP_DEFAULT_FOR_DVR_PLUS;
			}
		}
	}

	/**
	 * Default playback option for Episode if there is no playback selected
	 */
	private static void defaultEpisodePlayback() {
		if (episodeDefaultOptions.playback == null) {
			applyDefaultEpisodePlayback();
		}
	}

	/**
	 * set playback and seriesNumber to be used to populate episode options
	 */
	private static void applyDefaultEpisodePlayback() {
		// Order of choice: a DVR+ selected box, or hasDVRPlus, gives a room option. Otherwise the
		// selected box name is used, then the default playback box. If both are null, playback
		// stays null.
		boolean isDefaultSTBDVRplus = STBHelper.getSelectedSTBDeviceTypeForPlayback();
    	if(isDefaultSTBDVRplus){
    		defaultDVRPlusEpisodePlaybackValues();
    	}
		else if(hasDVRPlus){
    		defaultDVRPlusEpisodePlaybackValues();
    	}
    	else{
    		String selectedSTBName = STBHelper.getSelectedSTBNameForDefPlayback();
    		if (selectedSTBName != null) {
    			episodeDefaultOptions.playback = selectedSTBName;
    			episodeDefaultOptions.serialNumber =  STBHelper
    					.getSerialNumbFromPlaybackStb(selectedSTBName);
    		} else {
    			String defPlaybackStbName = STBHelper.getDefaultSTBForPlayback();
    			if (defPlaybackStbName != null) {
    				episodeDefaultOptions.playback = defPlaybackStbName;
    				episodeDefaultOptions.serialNumber =  STBHelper
    						.getSerialNumbFromPlaybackStb(defPlaybackStbName);
    			}
    		}
    	}
	}
	
	/**
	 * Default playback option for series if there is no playback selected
	 */
	private static void defaultSeriesPlayback() {
		if (seriesDefaultRecOptions.playback == null) {
			applyDefaultSeriesPlayback();
		}
	}
	
	/**
	 * 
	 * set playback and seriesNumber to be used to populate series options
	 */
	private static void applyDefaultSeriesPlayback() {
		// Same choice order as the episode version, but the DVR+ test calls
		// STBHelper.getSelectedSTBDeviceType instead of the ForPlayback variant.
		boolean isDefaultSTBDVRplus = STBHelper.getSelectedSTBDeviceType();
		if(isDefaultSTBDVRplus){
			defaultDVRPlusSeriesPlaybackValues();
		}
		else if(hasDVRPlus){			
			defaultDVRPlusSeriesPlaybackValues();
		}
		else{
			String selectedSTBName = STBHelper.getSelectedSTBNameForDefPlayback();
			if (selectedSTBName != null) {
				seriesDefaultRecOptions.playback = selectedSTBName;
				seriesDefaultRecOptions.serialNumber =  STBHelper
						.getSerialNumbFromPlaybackStb(selectedSTBName);
			} else {
				String defPlaybackStbName = STBHelper.getDefaultSTBForPlayback();
				if (defPlaybackStbName != null) {
					seriesDefaultRecOptions.playback = defPlaybackStbName;
					seriesDefaultRecOptions.serialNumber =  STBHelper
							.getSerialNumbFromPlaybackStb(defPlaybackStbName);
				}
			}
		}
	}
	
	/**
	 * Method to set the playback, if there is serial numbero existing for
	 * the selected playback option.
	 * @param isSeries
	 */
	private static void setPlaybackBasedonSerialNumb(boolean isSeries) {
		// Makes the playback name follow the stored serial number. For a DVR+ serial, a missing
		// serial or an empty lookup, it falls back to the default only when playback is null, so
		// an existing room option is kept.
		String retrievedStbName = null;    
    	String serialNumb = null;
    	if(isSeries){
    		serialNumb = seriesDefaultRecOptions.serialNumber;
    	}
    	else{
    		serialNumb = episodeDefaultOptions.serialNumber;
    	}
    	if(serialNumb!=null){
    		boolean isDVRPLus = STBHelper.isSerialNumberDVRPlusForPlayback(serialNumb);
    		if(!isDVRPLus){
    			retrievedStbName = STBHelper.getStbNameFromPlaybackSerial(serialNumb);
    		}
    	}
    	
    	if(retrievedStbName!=null && retrievedStbName.length()>0){
    		if(isSeries){
    			seriesDefaultRecOptions.playback = retrievedStbName;
    		}
    		else{
    			episodeDefaultOptions.playback = retrievedStbName;
    		}
    	}
    	else{
    		if(isSeries){
    			defaultSeriesPlayback();
    		}
    		else{
    			defaultEpisodePlayback();
    		}
    	}
	}
	
	/**
	 * Sets the default options if there is no values retrieved from series api.
	 * @param isSeries
	 * @param isSystemDefault
	 * @return
	 */
	private static String defaultAPIValues(boolean isSeries,boolean isSystemDefault, Context ctx){
		 
		/**
		 * if there are no playback values saved on the device previously (from Watch and more options),
		 *  then it will be handled here
		 */
		if (episodeDefaultOptions.playback == null) {
			// defaultAPIValues appends one row per choice to each list and copies the code of each
			// selected row into the API holders. Playback can still be null here if no box could
			// be found earlier.
			defaultEpisodePlayback();
		}
		
		if (seriesDefaultRecOptions.playback == null) {
			defaultSeriesPlayback();
		}
		
		//select default rec option
    	String recOptionAPIVAls[] = new String[]{"1","0"};
    	// In system-default mode rows get no apiValue and defaultRecord picks the selection. In
    	// more-options mode defaultRecordTypeMoreOptions picks it, and the codes "1"/"0" are set.
    	for(int cnt=0;cnt<recOptions.length;cnt++){
    		String option= recOptions[cnt];
    		recOption=new RecordingOptionsPojo();
    		recOption.option=option;
    		if(isSystemDefault){
    			if(option.equalsIgnoreCase(defaultRecord)){
    				recOption.selected=true;
    			}
    			
    		}else{
    			if(option.equalsIgnoreCase(defaultRecordTypeMoreOptions)){
    				recOption.selected=true;
    			}
    			recOption.apiValue=recOptionAPIVAls[cnt];
    		}		
    		recordOptionsList.add(recOption);
    	}
    	
    	
    	// Display values are read once, after the keep lists' source values are ready. The two
    	// keep-list calls below, which follow the series-rule rows, need non-null playback
    	// strings.
    	String start = seriesDefaultRecOptions.start;
    	String seriesStopOption = seriesDefaultRecOptions.stop;
    	String seriesSaveOption= seriesDefaultRecOptions.saveOption;
    	String seriesOption = seriesDefaultRecOptions.seriesOption;
    	String seriesPlaybackOption = seriesDefaultRecOptions.playback;
    	String seriesPlaybackSerialNumber = seriesDefaultRecOptions.serialNumber;
    	String episodeStart = episodeDefaultOptions.start;
    	String episodeStopOption = episodeDefaultOptions.stop;
    	String episodePlaybackOption = episodeDefaultOptions.playback;
    	String episodePlaybackSerialNumber = episodeDefaultOptions.serialNumber;
    	
    
    	// Index-aligned with stopOptions and saveLatestOptions; for example "5 minutes after" sits
    	// at index 3, which maps to "5".
    	String stopAPIVals[]={"0","1","2","5","10","15","30","60","90","120","180"};
    	String saveLatestAPIVals[]={"0","5","4","3","2","1"};
    	// Each stop choice yields two separate rows with the same apiValue, one for the series
    	// list and one for the episode list. When nothing matches, the stop code stays null.
    	for(int cnt=0;cnt<stopOptions.length;cnt++){
    		String option = stopOptions[cnt];
			RecordingOptionsPojo seriecRecOpt = new RecordingOptionsPojo();
			seriecRecOpt.option = option;
    		if (seriesStopOption!=null && option.equalsIgnoreCase(seriesStopOption)) {
    			seriecRecOpt.selected=true;
    			seriesRecAPIVals.stop = stopAPIVals[cnt];
    		}
    		seriecRecOpt.apiValue=stopAPIVals[cnt];
    		stopOptionsList.add(seriecRecOpt);
    		
    		RecordingOptionsPojo episodeRecOption=new RecordingOptionsPojo();
    		episodeRecOption.option = option;
    		if(episodeStopOption!=null && option.equalsIgnoreCase(episodeStopOption)){
    			episodeRecOption.selected=true;
    			episodeRecAPIVals.stop=stopAPIVals[cnt];
    		}
    		episodeRecOption.apiValue=stopAPIVals[cnt];
    		
    		stopOptionsEpisodeList.add(episodeRecOption);
    	}
 		
 		// Save-latest rows exist only for series. A saved "5 Episodes" sits at index 1, so
 		// seriesRecAPIVals.saveOption becomes "5".
 		for(int cnt=0;cnt < saveLatestOptions.length ;cnt++){
    		String option = saveLatestOptions[cnt];
    		recOption=new RecordingOptionsPojo();
    		recOption.option=option;
    		if (seriesSaveOption!=null && seriesSaveOption.equalsIgnoreCase(option)) {
    			recOption.selected=true;
    			seriesRecAPIVals.saveOption=saveLatestAPIVals[cnt];
    		}
    		recOption.apiValue=saveLatestAPIVals[cnt];
    		saveLatestList.add(recOption);
    	}
 		 /*
  		  * Setting Hours series Options
  		  */
 		if (isSystemDefault) {
 			// Series-rule rows are built only in system-default mode; otherwise seriesOptionsList
 			// stays empty until one of the update methods rebuilds it.
 			for (int cnt = 0; cnt < seriesOptions.length; cnt++) {
 				String option = seriesOptions[cnt];
 				recOption = new RecordingOptionsPojo();
 				recOption.option = option;
 				
 				if (seriesOption != null && seriesOption.equalsIgnoreCase(option)) {
					recOption.selected = true;
					seriesRecAPIVals.seriesOption = seriesOptionAPIVals[cnt];
 				}
 				recOption.apiValue = seriesOptionAPIVals[cnt];
 				seriesOptionsList.add(recOption);
 			}
 		}
 		
 		//add keep options to the list
 		addKeepoptionsToTheListEpisode(episodePlaybackOption, episodeDefaultOptions);
 		
 		//add keep options to the list series
 		addKeepoptionsToTheListSeries(seriesPlaybackOption);
 		
 		//if Playback option has DVR+ Option , display the DVR+
 		String dvrPlusSerialNumber=STBHelper.getPlaybackDVRPlusSerialNumber();
 		// Room rows get apiValue "<room text>|<DVR+ serial>", for example "HD TV Rooms only|"
 		// followed by the serial from getPlaybackDVRPlusSerialNumber.
 		// getPlaybackSerialNumberonSelection later splits this back apart.
 		if(hasDVRPlus){
		for (String indOption : playbackOptions){
			RecordingOptionsPojo seriesRecOption = new RecordingOptionsPojo();
			seriesRecOption.option = indOption;
			seriesRecOption.isDVRPlusOption=true;
			if(!hasDVRPlus){
				seriesRecOption.isInvalid = true;
			}else{
				if ((seriesPlaybackOption != null) && (seriesPlaybackOption.equalsIgnoreCase(indOption))) {
					seriesRecOption.selected = true;
					seriesRecAPIVals.playback = indOption+"|"+dvrPlusSerialNumber;
				}
			}
			seriesRecOption.apiValue=indOption+"|"+dvrPlusSerialNumber;
			playbackOptionsList.add(seriesRecOption);
			
			RecordingOptionsPojo episodeRecOption = new RecordingOptionsPojo();
			episodeRecOption.option = indOption;
			episodeRecOption.isDVRPlusOption=true;
			if(!hasDVRPlus){
				episodeRecOption.isInvalid = true;
			}else{
				if ((episodePlaybackOption != null)&& episodePlaybackOption.equalsIgnoreCase(indOption)) {
					episodeRecOption.selected=true;
					episodeRecAPIVals.playback=indOption+"|"+dvrPlusSerialNumber;
				}
			}
			episodeRecOption.apiValue=indOption+"|"+dvrPlusSerialNumber;
			playbackEpisodeList.add(episodeRecOption);
		}
		}
 		
 		//set the list of boxes from stb helper.
 		if(STBHelper.stbListInDVR!=null && STBHelper.stbListInDVR.size()>0){
	 		for (LabelImageVO stb : STBHelper.stbListInDVR) {
	 			if(stb != null ) {
	 				String strStb = stb.getText();
	 				String strSerialNumb = stb.stbSerialNumber;
	 				String stbType  = stb.deviceType;
	 				String stbModel = stb.makeModel;
	 				String stbBoxType = stb.boxType;
	 				Logging.d(TAG_CLASS,"SetRecordingOptionsUtils","strStb : "+strStb+"; stbType :"+stbType+"; stbModel : "+stbModel);
	 				// Only named boxes with a device type other than DVRPLUS become rows, because
	 				// DVR+ playback is offered through the room rows instead.
	 				if(strStb != null && strStb.length()>0 && stbType!=null && stbType.length()>0 && !"DVRPLUS".equalsIgnoreCase(stbType)) {
		 				RecordingOptionsPojo seriesRecOption = new RecordingOptionsPojo();
		 				seriesRecOption.option = strStb;
		 				seriesRecOption.apiValue=strStb+"|"+strSerialNumb;
		 				// With a saved serial, rows are matched by serial. Without one, they are
		 				// matched by box name.
		 				if (seriesPlaybackSerialNumber!=null) {
		 					if (strSerialNumb!=null && strSerialNumb.equalsIgnoreCase(seriesPlaybackSerialNumber)) {
		 						seriesRecOption.selected=true;
		 						seriesRecAPIVals.playback = strStb+"|"+strSerialNumb;
		 					} else { //previously set seriesPlaybackSerialNumber is not present in the currently returned list so set default value
		 						//default value is the first one present on the list
		 						seriesRecAPIVals.playback=STBHelper.stbListInDVR.get(0).getText()+"|"+STBHelper.stbListInDVR.get(0).stbSerialNumber;
		 						SetRecordingOptionsCollection.seriesRecordingOptions = new RecordingDefaultsPojo();
		 						if ( seriesDefaultRecOptions != null){
		 							SetRecordingOptionsCollection.seriesRecordingOptions.playback = STBHelper.stbListInDVR.get(0).getText()+"|"+STBHelper.stbListInDVR.get(0).stbSerialNumber;
		 							SetRecordingOptionsCollection.seriesRecordingOptions.start = seriesDefaultRecOptions.start;
		 							SetRecordingOptionsCollection.seriesRecordingOptions.stop = seriesDefaultRecOptions.stop;
		 							SetRecordingOptionsCollection.seriesRecordingOptions.saveOption = seriesDefaultRecOptions.saveOption;
		 							SetRecordingOptionsCollection.seriesRecordingOptions.keepOption = seriesDefaultRecOptions.keepOption;
		 							SetRecordingOptionsCollection.seriesRecordingOptions.seriesOption = seriesDefaultRecOptions.seriesOption;
		 							SetRecordingOptionsCollection.seriesRecordingOptions.setRecordType( seriesDefaultRecOptions.getRecordType());
		 							SetRecordingOptionsCollection.seriesRecordingOptions.serialNumber = STBHelper.stbListInDVR.get(0).stbSerialNumber;
		 						} 
		 						
		 						SetRecordingOptionsCollection.seriesRecordingAPIVal = new RecordingDefaultsPojo();
		 						if ( seriesRecAPIVals != null) {
		 							SetRecordingOptionsCollection.seriesRecordingAPIVal.playback = seriesRecAPIVals.playback;
		 							SetRecordingOptionsCollection.seriesRecordingAPIVal.start = seriesRecAPIVals.start;
		 							SetRecordingOptionsCollection.seriesRecordingAPIVal.stop = seriesRecAPIVals.stop;
		 							SetRecordingOptionsCollection.seriesRecordingAPIVal.saveOption = seriesRecAPIVals.saveOption;
		 							SetRecordingOptionsCollection.seriesRecordingAPIVal.seriesOption = seriesRecAPIVals.seriesOption;
		 							SetRecordingOptionsCollection.seriesRecordingAPIVal.setRecordType(seriesRecAPIVals.getRecordType());
		 							SetRecordingOptionsCollection.seriesRecordingAPIVal.keepOption = seriesRecAPIVals.keepOption;
		 						}
								SaveNetWorkSettings saveNetSet = new SaveNetWorkSettings();
								saveNetSet.save("setNetworkSettingsSeriesRecording");
		 					}
		 				} else {
		 					if (seriesPlaybackOption!=null && seriesPlaybackOption.equalsIgnoreCase(strStb)) {
		 						seriesRecOption.selected=true;
		 						seriesRecAPIVals.playback = strStb+"|"+strSerialNumb;
		 					} 
		 				}
		 				
		 				// selectedOptionHDBox is raised only for a selected HD series row.
		 				if("HD".equalsIgnoreCase(stbBoxType)){
		 					seriesRecOption.isHDBox = true;
		 					if(seriesRecOption.selected){
		 						selectedOptionHDBox = true;
		 					}
		 				}else{
		 					seriesRecOption.isHDBox = false;
		 				}
		 				
		 				playbackOptionsList.add(seriesRecOption);
		 				
		 				
		 				RecordingOptionsPojo episodeRecOption = new RecordingOptionsPojo();
		 				episodeRecOption.option = strStb;
		 				episodeRecOption.apiValue=strStb+"|"+strSerialNumb;
		 				if (episodePlaybackSerialNumber!=null) {
		 					if (strSerialNumb!=null && strSerialNumb.equalsIgnoreCase(episodePlaybackSerialNumber)) {
		 						episodeRecOption.selected=true;
		 						episodeRecAPIVals.playback = strStb+"|"+strSerialNumb;
		 					} else {
		 						// Episode version of the first-box fallback above, storing episode
		 						// copies in SetRecordingOptionsCollection.
		 						episodeRecAPIVals.playback=STBHelper.stbListInDVR.get(0).getText()+"|"+STBHelper.stbListInDVR.get(0).stbSerialNumber;
		 						SetRecordingOptionsCollection.episodeRecordingOptions = new RecordingDefaultsPojo();
		 						if (episodeDefaultOptions!= null) {
		 							SetRecordingOptionsCollection.episodeRecordingOptions.playback =  STBHelper.stbListInDVR.get(0).getText()+"|"+STBHelper.stbListInDVR.get(0).stbSerialNumber;
		 							SetRecordingOptionsCollection.episodeRecordingOptions.start = episodeDefaultOptions.start;
		 							SetRecordingOptionsCollection.episodeRecordingOptions.stop = episodeDefaultOptions.stop;
		 							SetRecordingOptionsCollection.episodeRecordingOptions.keepOption = episodeDefaultOptions.keepOption;
		 							SetRecordingOptionsCollection.episodeRecordingOptions.keepOptionForEpisodeDVRPlus = episodeDefaultOptions.keepOptionForEpisodeDVRPlus;
		 							SetRecordingOptionsCollection.episodeRecordingOptions.seriesOption = episodeDefaultOptions.seriesOption;
		 							SetRecordingOptionsCollection.episodeRecordingOptions.setRecordType(episodeDefaultOptions.getRecordType());
		 							SetRecordingOptionsCollection.episodeRecordingOptions.serialNumber =  STBHelper.stbListInDVR.get(0).stbSerialNumber;
		 						} 
		 						
		 						SetRecordingOptionsCollection.episodeRecordingAPIVal = new RecordingDefaultsPojo();
		 						if ( episodeRecAPIVals != null) {
		 							SetRecordingOptionsCollection.episodeRecordingAPIVal.playback = episodeRecAPIVals.playback;
		 							SetRecordingOptionsCollection.episodeRecordingAPIVal.start = episodeRecAPIVals.start;
		 							SetRecordingOptionsCollection.episodeRecordingAPIVal.stop = episodeRecAPIVals.stop;
		 							SetRecordingOptionsCollection.episodeRecordingAPIVal.keepOption = episodeRecAPIVals.keepOption;
		 							SetRecordingOptionsCollection.episodeRecordingAPIVal.keepOptionForEpisodeDVRPlus = episodeRecAPIVals.keepOptionForEpisodeDVRPlus;
		 							SetRecordingOptionsCollection.episodeRecordingAPIVal.seriesOption = episodeRecAPIVals.seriesOption;
		 							SetRecordingOptionsCollection.episodeRecordingAPIVal.setRecordType(episodeRecAPIVals.getRecordType());
		 						}
								SaveNetWorkSettings saveNetSet = new SaveNetWorkSettings();
								saveNetSet.save("setNetworkSettingsSeriesRecording");
		 					}
		 				} else {
		 					if (episodePlaybackOption !=null && episodePlaybackOption.equalsIgnoreCase(strStb)) {
		 						episodeRecOption.selected=true;
		 						episodeRecAPIVals.playback = strStb+"|"+strSerialNumb;
		 					} 
		 				}
		 				
		 				if("HD".equalsIgnoreCase(stbBoxType)){
		 					episodeRecOption.isHDBox = true;
		 				}else{
		 					episodeRecOption.isHDBox = false;
		 				}
		 				
		 				playbackEpisodeList.add(episodeRecOption);
		 			}
	 			}
		 	}
	 	}
 		// Returns the series playback display value, or the episode's when isSeries is false.
 		if(!isSeries) {
 			seriesPlaybackOption = episodePlaybackOption; 
 		}
		return seriesPlaybackOption;
	}

	/**
	 * Default DVR+ playback room option for series.
	 */
	private static void defaultDVRPlusSeriesPlaybackValues() {
		// An SD box wins: with both SD and HD boxes, the result is "All rooms in SD". Every other
		// case gives "HD TV Rooms only".
		seriesDefaultRecOptions.serialNumber=STBHelper.getPlaybackDVRPlusSerialNumber();
		if(STBHelper.hasSDBox){
			//SD box present, select SD rooms.
			seriesDefaultRecOptions.playback = SD_ROOMS_ONLY_OPTION;
		}
		else if(!STBHelper.hasSDBox && STBHelper.hasHDBox ){
			//HD Tv Rooms Only selected
			seriesDefaultRecOptions.playback = HD_ROOMS_ONLY_OPTION;
		}
		else{
			//None.So select HD TV Rooms Option
			seriesDefaultRecOptions.playback = HD_ROOMS_ONLY_OPTION;
		}
	}
	
	/**
	 * Default DVR+ playback room option for episode.
	 */
	private static void defaultDVRPlusEpisodePlaybackValues() {
		// Same rule as the series version: SD rooms when any SD box exists, HD rooms otherwise.
		episodeDefaultOptions.serialNumber=STBHelper.getPlaybackDVRPlusSerialNumber();
		if(STBHelper.hasSDBox){
			//SD box present, select SD rooms.
			episodeDefaultOptions.playback = SD_ROOMS_ONLY_OPTION;
		}
		else if(!STBHelper.hasSDBox && STBHelper.hasHDBox ){
			//HD Tv Rooms Only selected
			episodeDefaultOptions.playback = HD_ROOMS_ONLY_OPTION;
		}
		else{
			//None.So select HD TV Rooms Option
			episodeDefaultOptions.playback = HD_ROOMS_ONLY_OPTION;
		}
	}
	
	/**
	 * set recorded list options.
	 */
	public static void setRecordedListOptions(boolean isSystemDefault,boolean isSeries,String chnNum, Context ctx){
    	// Clears every list that defaultAPIValues appends to, so rows are not duplicated. It then
    	// re-syncs playback by serial before building the lists.
    	recordOptionsList.clear();
    	stopOptionsList.clear();
    	saveLatestList.clear();
    	seriesOptionsList.clear();
    	playbackOptionsList.clear();
    	keepOptionsList.clear();
    	keepOptionsListForDVRPLUSEpisode.clear();
    	keepOptionsListForSeries.clear();
    	stopOptionsEpisodeList.clear();
    	playbackEpisodeList.clear();
    	
    	//calling the method to correct the playback serial number and playback box.
    	setPlaybackBasedonSerialNumb(true);
    	setPlaybackBasedonSerialNumb(false);
    	defaultAPIValues(isSeries,isSystemDefault, ctx);
    } 
	
	/**
	 * update start time in series recording
	 * @param startTime
	 */
	public static String updateStartTimeInSeriesOptions(String startTime){
		// Builds the series-rule rows again and puts the formatted start time into the "All at
		// HH:MM" row. A clock time of 19:30:00 gives "All at 7:30PM". getStartTimeDisplayFormat
		// returns "" rather than null on failure, which leaves the label as "All at ".
		String startTimeOption = "";
		seriesOptionsList.clear();
		String seriesOption = seriesDefaultRecOptions.seriesOption;
		String reqdStartTime =  getStartTimeDisplayFormat(startTime);
		for (int cnt=0;cnt < seriesOptions.length ;cnt++) {
			String option = seriesOptions[cnt];
			RecordingOptionsPojo recOption = new RecordingOptionsPojo();
			recOption.option=option;
			
			if ((seriesOption!=null) && (seriesOption.equalsIgnoreCase(option)))
			{
				recOption.selected=true;	
				seriesRecAPIVals.seriesOption=seriesOptionAPIVals[cnt];
			}
			if (HOURS_SERIES_OPTION.equalsIgnoreCase(recOption.option) && reqdStartTime != null) {
				startTimeOption = HOURS_SERIES_OPTION.replace("HH:MM", reqdStartTime);
				recOption.option=startTimeOption;
				
			}
			recOption.apiValue = seriesOptionAPIVals[cnt];
			seriesOptionsList.add(recOption);
		}
		
		return startTimeOption;
	}
	
	/**
	 * updates both start time and day of the week in series option
	 * @param startTime
	 * @param dayTime
	 * @return
	 */
	public static String updateStartDayInSeriesOptions(String startTime,String dayTime){
		// Index 2 ("All at HH:MM") is handled before index 3, so the day row reuses the time text
		// built one pass earlier. A dayTime of "Tuesday" gives "All at 7:30PM on Tue".
		String startTimeOption = "";
		String startTimeOptionWithDay = "";	
		seriesOptionsList.clear();
		String seriesOption = seriesDefaultRecOptions.seriesOption;
		String reqdStartTime =  getStartTimeDisplayFormat(startTime);
		for (int cnt=0;cnt < seriesOptions.length ;cnt++) {
			String option = seriesOptions[cnt];
			RecordingOptionsPojo recOption = new RecordingOptionsPojo();
			recOption.option=option;
			
			if ((seriesOption!=null)&& (seriesOption.equalsIgnoreCase(option)))
			{
				recOption.selected=true;
				seriesRecAPIVals.seriesOption=seriesOptionAPIVals[cnt];
			}
			if (HOURS_SERIES_OPTION.equalsIgnoreCase(recOption.option) && reqdStartTime != null) {
				startTimeOption = HOURS_SERIES_OPTION.replace("HH:MM", reqdStartTime);
				recOption.option=startTimeOption;
				
			}
			if (HOURS_SERIES_OPTION_DAY.equalsIgnoreCase(recOption.option) && dayTime != null) {
				// substring(0, 3) throws StringIndexOutOfBoundsException when dayTime has fewer
				// than three characters.
				String day = dayTime.substring(0, 3);
				if (day != null) {
					startTimeOptionWithDay = startTimeOption;
					startTimeOptionWithDay = startTimeOptionWithDay + " on " + day;
					recOption.option=startTimeOptionWithDay;
				}
				
			}
			recOption.apiValue=seriesOptionAPIVals[cnt];
			seriesOptionsList.add(recOption);
		}
		
		return startTimeOptionWithDay;
	}
	/**
	 * returns time in h:mma format.
	 * @param startTime
	 * @return
	 */
	private static String getStartTimeDisplayFormat(String startTime) {
		String reqdStartTime = "";
		if ( startTime != null ) {
			try {
				// The input pattern puts the day before the month. The output drops the leading
				// zero and adds an AM/PM marker, so 07:05:00 becomes "7:05AM". A failed parse is
				// logged, and "" is returned.
				Date dtStart = new SimpleDateFormat("yyyy/dd/MM HH:mm:ss", Utils.locale).parse(startTime);
				reqdStartTime = (new SimpleDateFormat("h:mma", Utils.locale)).format(dtStart);
			} catch (Exception e) {
				Logging.e(TAG_CLASS, "getStartTimeDisplayFormat", e.getMessage(), e);
				Logging.exceptionLogger("getStartTimeDisplayFormat",e,
						OptimumConstants.LOGGING_LEVEL.ERROR,OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, 
						ModuleId.DVR);
			}
		}
		return reqdStartTime;
	}
	
	
	public static String handlePlaybackErrors(String strChannelNumb, boolean isSeries, RecordingDefaultsPojo recordOptions, Context ctxt, String recordendTime) {
		// Returns an error text, where "" means the choice is allowed. A softer notice goes in
		// recordingWarningMessage instead.
		recordingWarningMessage = "";
		String playbackErrMess = "";
		boolean isHDChn = false;
		boolean chnAvailBothFormats = false;
		if (LoadBaseDataService.channelHDMap != null && strChannelNumb  != null) {
			// After the exact containsKey check, a case-insensitive scan over the keys reads isHD
			// and any SD-to-HD mapping. A non-empty mapping means the channel exists in both
			// formats.
			if (LoadBaseDataService.channelHDMap.containsKey(strChannelNumb)) {
				Set<String> keys = LoadBaseDataService.channelHDMap.keySet();
				Iterator<String> i = keys.iterator();
				while (i.hasNext()) {
					String key = i.next();
					if (key.equalsIgnoreCase(strChannelNumb)) {
						ChannelHDInfoPojo value = (LoadBaseDataService.channelHDMap.get(key));
						isHDChn = value.isHD;
						String chnMapping = value.mappingSDtoHD;
						if (chnMapping != null && chnMapping.length() > 0) {
							chnAvailBothFormats = true;
						}
					}
				}
			}
		}
		
		String playBackOption  = null;
		// Explicit options win; otherwise the series or episode defaults are used. Without a
		// playback value, the method returns "" and no checks run.
		if (recordOptions != null) {
			if(recordOptions.playback != null ) {
				playBackOption= recordOptions.playback;
			} else return playbackErrMess;
		} else  if (isSeries) {
			if (seriesDefaultRecOptions != null && seriesDefaultRecOptions.playback != null) {
				playBackOption = seriesDefaultRecOptions.playback;
			} else return playbackErrMess;
		} else {
			if (episodeDefaultOptions != null && episodeDefaultOptions.playback != null) {
				playBackOption = episodeDefaultOptions.playback; 
			} else return playbackErrMess;
		}
		
		if ((playBackOption != null) && (playBackOption.length() > 0)) {
			SharedPreferences settings = ctxt.getSharedPreferences("optimum", Context.MODE_PRIVATE);
			String mrDvrRecordableDays = settings.getString("mrdvrRecordableDays" , "");
        	String localDvrRecordableDays = settings.getString("localDvrRecordableDays", "");
			if (HD_ROOMS_ONLY_OPTION.equalsIgnoreCase(playBackOption) 
					|| SD_ROOMS_ONLY_OPTION.equalsIgnoreCase(playBackOption)
					|| BOTH_ROOMS_OPTION.equalsIgnoreCase(playBackOption)) {
				// Room playback checks the multi-room limit and box playback checks the local one;
				// -1 turns the check off. Both preferences must hold integers, because
				// Integer.valueOf throws NumberFormatException on the "" default. The message
				// shows the limit plus one, so a stored 13 is shown as 14.
				if ((mrDvrRecordableDays != null) && (Integer.valueOf(mrDvrRecordableDays) != -1)
						&& (recordendTime != null) && ( mrDvrRecordableDays != null) 
						&& (!DVRMoreInfoUtils.checkRecordingValiditydays(recordendTime, Integer.valueOf(mrDvrRecordableDays)))){
					String msg1 = ctxt.getResources().getString(R.string.more_info_rec_airing_days);
					String msg2 = ctxt.getResources().getString(R.string.more_info_rec_airing_days1);
					int val = Integer.valueOf(mrDvrRecordableDays);
					val++;
					playbackErrMess = msg1 + " " + String.valueOf(val) + " " + msg2;
					return playbackErrMess;
				}
			} else {
				if ((localDvrRecordableDays != null) && (Integer.valueOf(localDvrRecordableDays) != -1)
						&& (recordendTime != null) && (localDvrRecordableDays != null) && 
						(!DVRMoreInfoUtils.checkRecordingValiditydays(recordendTime, Integer.valueOf(localDvrRecordableDays)))){
					String msg1 = ctxt.getResources().getString(R.string.more_info_rec_airing_days);
					String msg2 = ctxt.getResources().getString(R.string.more_info_rec_airing_days1);
					int val = Integer.valueOf(localDvrRecordableDays);
					val++;
					playbackErrMess = msg1 + " " + String.valueOf(val) + " " + msg2;
					return playbackErrMess;
				}
			}
			
			// for HD box owners	
			if (STBHelper.hasHDBox){
				if (HD_ROOMS_ONLY_OPTION.equalsIgnoreCase(playBackOption)) {
					if (!isHDChn && !chnAvailBothFormats) {
						playbackErrMess = ctxt.getResources().getString(R.string.playback_err_hd_conflict);
					}
				} else
					if (SD_ROOMS_ONLY_OPTION.equalsIgnoreCase(playBackOption)) {
						if (isHDChn && !chnAvailBothFormats) {
							playbackErrMess = ctxt.getResources().getString(R.string.playback_err_sd_conflict);
						}
					} else 
						if (BOTH_ROOMS_OPTION.equalsIgnoreCase(playBackOption)) {
							if (!chnAvailBothFormats) {
								if (isHDChn) { //channel available only on HD format
									recordingWarningMessage = ctxt.getResources().getString(R.string.playback_success_hd_only);
								} else {
									recordingWarningMessage = ctxt.getResources().getString(R.string.playback_success_sd_only);
								}
							}
						} else {
							String selectedBoxType =  STBHelper.getSelectedSTBTypeForPlayback(playBackOption);
							if (("SD".equalsIgnoreCase(selectedBoxType))&& isHDChn && !chnAvailBothFormats) {
								playbackErrMess = ctxt.getResources().getString(R.string.playback_err_sd_conflict);
							} 
						}
			} else if (STBHelper.hasSDBox) {// SD only box owners
				Logging.i(TAG_CLASS, "Test conflict scenario", "chnAvailBothFormats: "+chnAvailBothFormats+"; isHD : "+isHDChn);
				if (isHDChn && !chnAvailBothFormats) {
					playbackErrMess = ctxt.getResources().getString(R.string.playback_err_sd_conflict);

				}
			}
		} 
		return playbackErrMess;
	}

	/**
	 * returns the serial number on selection of playback option from playback api
	 * @param selection
	 * @return
	 */
	public static String getPlaybackSerialNumberonSelection(String selection) {
		 String selectedSerialNumer="";          					 
         if(selection!=null) {
         	// The pipe is escaped because split takes a regular expression. "HD TV Rooms only|X1"
         	// yields "X1", while a value without a pipe, or with an empty part after it (split
         	// drops trailing empty strings), yields "".
         	String arrplayback[] = selection.split("\\|");
    			if(arrplayback!=null && arrplayback.length>1){
    				selectedSerialNumer = arrplayback[1];
    			}
         }
		return selectedSerialNumer;
	}
	
	/**
	 * Method to display the keep options based on playback or stb options.
	 * @param episodePlaybackOption
	 * @param pojo
	 */
	public static void addKeepoptionsToTheListEpisode(String episodePlaybackOption,RecordingDefaultsPojo pojo){
		// Only one of the two keep lists is filled; the other is left empty after clearing. The
		// playback argument must be non-null, because equalsIgnoreCase is called on it.
		keepOptionsListForDVRPLUSEpisode.clear();
		keepOptionsList.clear();
		String[] keepAPIVals = new String[]{"1","2","7","14","0"};
		String[] keepAPIValsForDVRPlus = new String[]{"1","2","7","14","0","98"};
		String episodeKeepOption = pojo.keepOption;
		String episodeKeepOptionForEpisodeDVRPlus = pojo.keepOptionForEpisodeDVRPlus;
	 	if(episodePlaybackOption.equalsIgnoreCase(HD_ROOMS_ONLY_OPTION) || episodePlaybackOption.equalsIgnoreCase(SD_ROOMS_ONLY_OPTION) || episodePlaybackOption.equalsIgnoreCase(BOTH_ROOMS_OPTION)){
	 		for(int cnt=0;cnt<keepOptionsForDvrPlus.length;cnt++){
	    		String option= keepOptionsForDvrPlus[cnt];
	    		RecordingOptionsPojo recOption=new RecordingOptionsPojo();
	    		recOption.option=option;
	    		// A saved DVR+ keep of "Until space is needed" is at index 5, so the episode code
	    		// becomes "98".
	    		if((episodeKeepOptionForEpisodeDVRPlus!=null) && episodeKeepOptionForEpisodeDVRPlus.equalsIgnoreCase(option)){
	    			recOption.selected=true;
	    			episodeRecAPIVals.keepOptionForEpisodeDVRPlus = keepAPIValsForDVRPlus[cnt];
	    		}
	    		recOption.apiValue=keepAPIValsForDVRPlus[cnt];		
	    		keepOptionsListForDVRPLUSEpisode.add(recOption);
	    	}
	 	}else{
	 		for(int cnt=0;cnt<keepOptions.length;cnt++){
	    		String option= keepOptions[cnt];
	    		recOption=new RecordingOptionsPojo();
	    		recOption.option=option;
	    		if((episodeKeepOption!=null) && episodeKeepOption.equalsIgnoreCase(option)){
	    			recOption.selected=true;
	    			episodeRecAPIVals.keepOption=keepAPIVals[cnt];
	    		}
	    		recOption.apiValue=keepAPIVals[cnt];		
	    		keepOptionsList.add(recOption);
	    	}
	 	}	
	}
	
	/**
	 * Method to display the keep options based on playback or stb options.
	 * @param seriesPlaybackOption
	 * 
	 */
	public static void addKeepoptionsToTheListSeries(String seriesPlaybackOption){
		// Fills only for the three room options, matched case-sensitively. For a named box the
		// list stays empty and seriesRecAPIVals.keepOption stays null. The playback argument must
		// be non-null.
		String[] keepAPIValsForSeriesDVRPlus = new String[]{"0","98"};
		String seriesKeepOption = seriesDefaultRecOptions.keepOption;
		keepOptionsListForSeries.clear();
		if(seriesPlaybackOption.equals(HD_ROOMS_ONLY_OPTION) || seriesPlaybackOption.equals(SD_ROOMS_ONLY_OPTION) || seriesPlaybackOption.equals(BOTH_ROOMS_OPTION)){
	 		for(int cnt=0;cnt<keepOptionsForSeriesDvrPlus.length;cnt++){
	    		String option= keepOptionsForSeriesDvrPlus[cnt];
	    		recOption=new RecordingOptionsPojo();
	    		recOption.option=option;
	    		if((seriesKeepOption!=null) && seriesKeepOption.equalsIgnoreCase(option)){
	    			recOption.selected=true;
	    			seriesRecAPIVals.keepOption = keepAPIValsForSeriesDVRPlus[cnt];
	    		}
	    		recOption.apiValue=keepAPIValsForSeriesDVRPlus[cnt];		
	    		keepOptionsListForSeries.add(recOption);
	    	}
	 	}
	}
}
