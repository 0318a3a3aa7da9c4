/*
 * Gathers string keys for API endpoints, domains, labels, timeouts and feature flags under
 * readable names, in a final class that cannot be instantiated. All fields except CONFIG_URL and
 * CONFIG_FALLBACK_URL are static final String literals, so they are compile-time constants that
 * Java copies into each class that uses them; changing one means recompiling those users. The two
 * exceptions are ordinary static fields shared across the process, and any code can reassign them
 * at run time.
 */
package com.midarix.optimum2.domain;

public final class ConfigConstants {
	
	/**
	 * The empty private constructor blocks instantiation; no instance is needed, since every
	 * member is static and read through the class name.
	 */
	private ConfigConstants(){
		
	}
	
	/* APIs */
	
	
	
	public static final String ROVI_VOICESEARCH_API = "RoviVoiceSearchAPI";
	/**
	 * Other code sees only the values, which follow no single casing or suffix pattern. For
	 * example, ADD_TO_MOVIE_CART_API holds a value that starts in lower case and
	 * REMOVE_FROM_MOVIE_CART_API holds an all-lowercase one, so a value must be kept character for
	 * character if it is compared with equals.
	 */
	public static final String DVR_API = "DVRAPI";
	public static final String IOGO_API = "IOGOAPI";
	public static final String VOD_API = "VODAPI";
	public static final String MINIGUIDE_API = "MiniGuideAPI";
	public static final String EVENT_DETAILS_API = "EventDetailsAPI";
	public static final String GET_NETWORK_SETTINGS_API = "GetNetworkSettingsAPI";
	public static final String SET_NETWORK_SETTINGS_API  = "SetNetworkSettingsAPI";
	public static final String STOP_SESSION_API = "StopSessionAPI";
	public static final String FINAL_CONTROLLER_API = "FinalControllerAPI";
	public static final String ASSET_DETAIL_API = "GetAssetDetailAPI";
	public static final String BESTBETS_API = "BestBetsAPI";
	public static final String REMOTE_MINIGUIDE_API = "RemoteMiniGuideAPI";
	public static final String MORE_LIKE_THIS_API = "MoreLikeThisAPI";
	public static final String VODMORE_LIKE_THIS_API = "VODMoreLikeThisAPI";
	public static final String MOST_WATCHED_API = "MostWatchedAPI";
	public static final String GET_USERRATINGS_API = "GetUserRatingsAPI";
	public static final String SET_USERRATINGS_API = "SetUserRatingsAPI";
	public static final String GET_RATINGS_DESC_API = "GetRatingsDescAPI";
	public static final String CHANNEL_INFO_API = "ChannelInfoAPI";
	public static final String FORGOT_OPTIMUM_ID = "ForgotOptID";
	public static final String NEED_OPTIMUM_ID = "CreateOptID";
	public static final String FORGOT_PASSWORD = "ForgotOptPasswd";
	public static final String VOD_MORE_EPISODE_API = "vodMoreEpisodeApi";
	public static final String VOD_MAX_CASTCOUNT = "VODMaxCastCount";
	public static final String EPG_MAX_CASTCOUNT = "EPGMaxCastCount";
	public static final String GET_LATEST_ASSET_API= "GetLatestAssetAPI";
	public static final String CHANNEL_LOGO_API = "ChannleLogoAPI";
	public static final String EPG_MOREEPISODES_API = "EPGMoreEpisodesAPI";
	public static final String EPG_LARGE_UPDATEDNETWORKLOGO_API = "updateNetworkLogoLarge";
	public static final String EPG_SMALL_UPDATEDNETWORKLOGO_API = "updateNetworkLogoSmall";

	/**
	 * No two constants in this class hold the same value, so none can be confused with another
	 * when code compares strings; a new key must keep that property.
	 */
	public static final String MOVIE_CART_API= "MoviecartAPI";
	public static final String VOD_GET_TOPCATEGORIES_API= "VODGetTopCategoriesApi";
	public static final String VOD_GET_CATEGORYDETAILS_API= "VODGetCategoryDetailsApi";
	public static final String VOD_GET_FILTERS_API = "VODGetFiltersApi";
	public static final String VOD_GET_ACTIVERENTALS_API= "VODGetActiveRentalsApi";
	public static final String VOD_GET_MOSTPOPULAR_API= "VODGetMostPopularApi";
	public static final String VOD_GET_ASSETDETAILS_API= "VODGetAssetDetailsApi";
	public static final String ADD_TO_MOVIE_CART_API = "addToMovieCartApi";
	public static final String REMOVE_FROM_MOVIE_CART_API = "removefrommoviecartapi";
	public static final String AUTH_API = "AuthAPI";
	public static final String AUTHORISED_CHANNELS_API = "AuthorisedChannelsAPI";

	/**
	 * From here the keys mix API names with URL names, flags and message texts. The string alone
	 * does not say which kind a key is, so its group is the only hint.
	 */
	public static final String CLEAR_CACHE = "ClearCache";
	public static final String IPCHECK_API = "IPCheckAPI";
	public static final String CHANNEL_LOGO_BIG_URL = "ChannelLogoBig";
	public static final String FEEDBACK_API = "feedbackAPI";
	public static final String SEARCH_URL = "SEARCH";
	public static final String FORYOU_API = "foryouAPI";
	public static final String VOCUPDATE_URL = "VOCUpdate";
	public static final String WIFI_DO_NOT_ASKMESSAGE = "WifiDoNotAskMessage";
	public static final String WIFI_AUTO_AUTH_REQUIRED = "WifiAutoAuth";
	public static final String WIFI_AUTO_AUTH_URL = "WifiAutoAuthURL";
	public static final String WIFI_REGISTRATION_MESSAGE = "WifiRegistrationMessage";
	public static final String WIFI_REGISTRATION_URL = "WifiRegistrationURL";
	public static final String TOC_CONTENT = "TosUrl";
	public static final String PLAYER_BITRATE_URL ="AndroidBitrateControl";
	public static final String SBC ="SBC";
	public static final String Help ="Help";

	public static final String SUPPORT_APP = "OptimumSupportApp";
	public static final String TVToGo_URL = "TVToGoURL";
	public static final String TVToGo_REQUIRED = "TVToGo";
	public static final String TVToGo_App_Label = "TVToGoAppLabel";
	public static final String TVToGo_Website_Label = "TVToGoWebsiteLabel";
	
	/******************************************************************************
	 * Domains 						  
	 *******************************************************************************/
	public static final String DOMAIN = "Domain";
	/**
	 * Domain keys are plain Strings like the API keys, so the compiler cannot stop one from being
	 * passed where an API key is expected.
	 */
	public static final String DEVICE_PROPERTIES = "DeviceProperties";
	public static final String DVR_IMAGES = "DVRImages";
	public static final String LINEAR_PATHS = "LinearPaths";
	public static final String ANDROID_LOGOS = "androidLogos";
	public static final String EPG_IMAGES = "EpgImages";
	public static final String LOGGING_URL = "DBlogs";
	public static final String MESSAGE_SERVICE_URL = "errorMessageService";
	public static final String FAQ_PAGE = "FAQPage";
	public static final String HELP_PAGE = "HelpPage";
	public static final String VEVEO_2 = "Veveo2";
	public static final String VEVEO = "Veveo";
	public static final String OMNITURE_ACCOUNT = "omnitureAccount";
	public static final String OMNITURE_DC = "omnitureDC";
	public static final String SAP_OPTIONS = "SAPOptions";

	public static final String TOS_LINK_TOU = "ToSLinkToU";
	public static final String TOS_LINK_MPN = "ToSLinkMPN";
	public static final String TOS_LABEL_TOU = "ToSLabelToU";
	public static final String TOS_LABEL_MPN = "TosLabelMPN";
	public static final String TOS_LABEL = "ToSLabel";

	/******************************************************************************
	 * SQLite Constants 						  
	 *******************************************************************************/
	public static final String SQL_LITE = "Sqlite";
	/**
	 * These timeout keys carry only the key text; no duration, unit or default is set in this
	 * class.
	 */
	public static final String VOD_PAUSE_TIMEOUT="VODPauseTimeOut";
	public static final String LIVE_TIME_OUT="LiveTimeOut";
	
	public static final String SERVICE_LINK = "ServiceLink";

	/* Play back constants from newConfig*/
	public static final String  IS_SAP_ENABLED= "isSAPEnabled";
	public static final String  IS_SAP_OPTIONS_DISPLAY= "isSAPOptionsDisplay";
	
	public static final String  DEFAULT_LOGO_TIMESTAMP= "DefaultLogoTimstamp";

	/* Feature enable/disable flags*/
	public static final String VOD_SHOW_BROWSE_ALL = "VODShowBrowseAll";
	/**
	 * These fields are not final, so they are not inlined. Each read goes through the field at run
	 * time, and a value that any code assigns here is what later reads return, without recompiling
	 * callers.
	 */
	public static String CONFIG_URL = "";
	public static String CONFIG_FALLBACK_URL = "";

	/**
	 * This value is upper case with spaces, unlike the camel-case keys around it, so an equals
	 * comparison must match both the spaces and the case exactly.
	 */
	public static final String CLEAR_RECENTLY_VIEWED_CHANNELS = "CLEAR RECENTLY VIEWED CHANNELS";

	public static final String GUIDE_DAYS_COUNT = "TVGuideDaysCount";

	public static final String  REFINE_SEARCH_TIMEOUT= "RefineSearchTimeOut";

	public static final String CLEAR_RECENTLY_VIEWED_CALLSIGNS = "CLEAR RECENTLY VIEWED CALLSIGNS";
	/**
	 * Separate keys for each DVR kind keep the two recordable-day counts apart under distinct
	 * names.
	 */
	public static final String RECORDABLE_DAYS_MRDVR = "mrdvrRecordableDays";
	public static final String RECORDABLE_DAYS_LOCALDVR = "localDvrRecordableDays";
	public static final String OMNITURE="Omniture";
	/**
	 * The id key and the enabled-flag key are separate entries, so the flag can be read without
	 * the id.
	 */
	public static final String CRASHLYTICS_APP_ID = "crashlyticsAppId";
	public static final String IS_CRASHLYTICS_ENABLED = "isCrashlyticsEnabled";
	public static final String  DVR_DISABLED_MSG = "dvrDisabledMsg";
	public static final String  RECORD_DISABLED_MSG = "recordDisabledMsg";
	public static final String  REMOTE_DISABLED_MSG = "remoteDisabledMsg";

	
	/**
	 * Here the value equals the field name, unlike most keys, so the name can be read as the key
	 * itself.
	 */
	public static final String LOADTYPE="LOADTYPE";
	public static final String EPG_ARCHIVE_API="EPGArchiveAPI";
	public static final String INVALID_DEVICE_MESSAGE = "invalidDeviceMessage";
	
}
