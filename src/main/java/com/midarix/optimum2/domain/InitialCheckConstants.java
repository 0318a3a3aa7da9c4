/*
 * Holds the app's shared string keys, status codes, request parameter names and default texts,
 * plus a set of mutable process-wide flags, all as static members of a class that cannot be
 * instantiated. Most values are plain string labels, such as names of stored preferences and query
 * parameters, that other code reads and writes under the same spelling, so changing a value breaks
 * lookups of anything stored under the old one. The non-final static fields act as global state:
 * any caller can change them, every other reader in the same process sees the change, and this
 * class adds no synchronization around them.
 */
package com.midarix.optimum2.domain;

public class InitialCheckConstants {

	/**
	 * The private constructor stops instances from being created, so members are reached only
	 * through the class name.
	 */
	private InitialCheckConstants() {

	}

	/**
	 * Static final fields set to literals are compile-time constants that the compiler copies into
	 * calling classes, so a changed value here reaches callers only after they are recompiled too.
	 */
	public static final String WIFI_SECURE = "wifi";
	public static final String TOS = "tos";
	public static final String WELCOME = "welcome";
	public static final String PREF_NAMES = "optimum";
	public static final String PREF_NAME_LOGO = "optimum_logos";
	public static final String CLEAR_CACHE = "ClearCache";
	public static final String IS_ALREADY_LOGIN = "is_already_login";
	public static final String LOGGED_IN_USERNAME = "logged_in_username";
	public static final String USER_AUTHTOKEN = "user_auth_token";
	public static final String HELP_OVERLAY = "help_overlay";
	public static final String WELCOME_DIALOG = "welcome_dialog";
	public static final String VERSION_CODE = "version_code";
	public static final String VERSION_NAME = "version_name";
	public static final String HOME_ID = "home_id";
	public static final String HUB_ID = "hub_id";
	public static final String ENHANCED_HUB_ID = "enhanced_hub_id";
	public static final String PROCESS_ID = "current_pid";
	public static final String DEVICE_ID = "device_id";

	/**
	 * Status codes are held as strings, so they must be compared with equals against string
	 * responses; VALID_LOGIN and IP_CHECK_VALID both hold "0" and cannot be told apart by value.
	 */
	public static final String VALID_LOGIN = "0";
	public static final String INVALID_LOGIN = "6";
	public static final String INVALID_AUTH_ID = "5";

	public static final String INVALID_OPTIMUM_ID = "13";
	public static final String OLD_VERSION = "19";

	public static final String OS = "4.0.3";
	public static final String OS_VERSION = "os_version";
	public static final String IP_CHECK_VALID = "0";
	public static final String IP_CHECK_INVALID_AUTH_ID = "-1";

	public static final String IS_HDMI_CONNECTED = "isHDMIConnected";

	/**
	 * The VOD and linear pairs hold identical texts, and equals is case-sensitive, so "true" or
	 * "TRUE" would match neither constant.
	 */
	public static final String ISSTBVOD_TRUE = "True";
	public static final String ISSTBVOD_FALSE = "False";
	public static final String ISSTBLINEAR_TRUE = "True";
	public static final String ISSTBLINEAR_FALSE = "False";
	public static final String EXPIRED_TEMP_PWD = "22";
	public static final String ACTIVE_TEMP_PWD = "21";
	public static final String HARD_PAVED_STATUS = "23";
	public static final String LOGIN_EXPIRED_TOS = "24";
	public static final String PARENTAL_PIN_BLOCKED = "parental_Pin_Blocked";
	public static final String PURCHASE_PIN_BLOCKED = "purchase_Pin_Blocked";
	/**
	 * Unlike the constants around it, this flag is not final; it starts false and holds whatever
	 * any code last assigned to it in this process.
	 */
	public static boolean HDMI_connected = false;
	public static final String CLOSE_ALL = "close_all";

	public static final String PPV_HOLD = "PPVHold";
	public static final String OUT_OF_HOME = "out_of_home";
	/**
	 * Several constants in this class, this one included, hold the same text "yes", so a stored
	 * "yes" does not reveal which constant wrote it.
	 */
	public static final String EPG_GUIDE_OOH_HINT_SHOWN = "yes";
	/**
	 * This flag and tampered and device_notsupported below are plain mutable statics that start
	 * false and return to false only when the class is loaded again in a new process.
	 */
	public static boolean initialized = false;
	/**
	 * Although they look like keys, RootStatus and RootStatus_rooted are not final, so any code
	 * can reassign them.
	 */
	public static String RootStatus = "rootStatus";
	public static String RootStatus_rooted = "rootedDevice";
	public static boolean tampered = false;
	public static boolean device_notsupported = false;
	public static final String CartActivityScreen = "CartScreenActivity";

	public static String loginStatusUrl = "https://www.cableprovider.example/reset-password/";
	/**
	 * Starts as null, so readers must handle null until some other code assigns a message.
	 */
	public static String TEMP_VALID_PWD_MSG = null;

	public static final String FIRST_TIME_USER = "first_time_user";
	/**
	 * The two link flags are independent booleans; nothing here keeps them from both being true at
	 * once.
	 */
	public static boolean MoreLinkClicked = false;
	public static boolean LessLinkClicked = false;
	public static final String IS_LINEAR_REQUEST = "15";
	public static final String PREV_ENHANCED_HUB_ID = "prev_hub_id";
	public static final String IOGO_ENTITLED_FLAG = "IogoEntitledFlag";
	public static final String SERVICE_GROUP_ID = "ServiceGroupId";
	public static final String IS_VOD_REQUEST = "true";
	public static final String ASSET_TYPE = "VOD";
	public static final String HOME_SEARCH_INTRO_HINT_MSG_SHOWN = "yes";
	public static boolean isTVtoGoHintMsgShown = false;
	public static boolean isSearchIntroHintMsgShown = false;
	public static final String SEARCH_INSTRUC_HINT_MSG_SHOWN = "yes";
	public static boolean isSearchInstructionalHintMsgShown = false;

	public static String TOS_URL = "https://www.cableprovider.example/pages/Terms/Mobile-App.html";
	public static String TOS_MPN_URL = "https://www.cableprovider.example/pages/PrivacyExisting.html#/mobile-application-privacy-notice";
	public static boolean LandingScreenIsTVToGo = false;
	public static String showStubMessage = "stbMsgShown";
	public static String showStubMessageValue = "yes";
	public static String showAlertValue = "yes";

	public static final String HAS_OPTAPP_NO_STB = "OptAppHasNoSTB";
	public static final String TVTOGO_INTERSTITIALMSG = "InterstitialMsg";
	public static final String TVTOGO_CONFIRMATION_OPTOUT_VALUE = "false";
	public static final String TVTOGO_HINT_MESSAGE_SHOWN = "yes";
	public static final String RECENTLY_VIEWED_TVTOGO_MAPPING = "recent_viewed_app";
	public static final String tvtogoFilterCheck = "filterCheck";
	public static final String RECENTLY_VIEWED_CHANNEL_MAPPING = "recent_viewed_chn";

	public static final String WIFILOSS_PENDING_OMNITURE_HITS = "no_network_tags_pending";
	public static final String OOL_SERVICE_ENABLED = "oolServiceFlagValue";

	public static final String OPTIMUM_SUPPORT_CONFIRMATION_VALUE = "false";
	public static String defaultURLOptimumSupport = "https://www.cableprovider.example/pages/service.html?v_cid=vanity-_-url-_-service";

	public static final String CRASH_FLAG = "app_crashed";

	/**
	 * nuancePort, nuanceAppName, roviCustID, nuanceHost and nuanceAppID start as 0 and empty
	 * strings and are reassignable, so code reading them before assignment sees those defaults.
	 */
	public static int nuancePort = 0;
	public static String nuanceAppName = "";
	public static String roviCustID = "";
	public static String nuanceHost = "";
	public static String nuanceAppID = "";
	public static String nuanceAppKey = "NUANCE_APP_KEY_PLACEHOLDER";
	/**
	 * These switches are final and false, so any branch guarded by one of them is fixed off when
	 * callers are compiled.
	 */
	public static final boolean UPLOAD_LOCAL_LOGIN_DETAILS = false;
	public static final boolean UPLOAD_LOCAL_EPISODES_MORE_DETAILS = false;
	public static final boolean UPLOAD_MOST_POPULAR_DETAILS = false;

	/**
	 * These default messages are mutable; reassigning one changes the text for every later reader
	 * in the process.
	 */
	public static String vsUnableToUnderstand = "Sorry, I didn't catch that.";
	public static String vsNoResults = "Sorry, I'm unable to retrieve results right now.";

	/**
	 * Both start as empty strings rather than null and can be reassigned from anywhere.
	 */
	public static String foryouVODImagesApi = "";
	public static String isForyouVodRedirection = "";

	public static String CRASHLYTICS_KEY_CRASHES = "crashkey";

	public static final String ADMIN = "admin";

	/**
	 * The PARAM names and their fixed values are mixed in this block: URL_PARAM_PLATFORM_TYPE and
	 * the VALUE and VALUE_KINDLE constants are values, the rest are parameter names, and both
	 * Kindle values hold the same text.
	 */
	public static final String URL_PARAM_PLATFORM = "platform";
	public static final String URL_PARAM_PLATFORM_TYPE = "Android";
	public static final String URL_PARAM_VERSION = "version";
	public static final String URL_PARAM_OS = "os";
	public static final String URL_PARAM_SDK = "sdk";
	public static final String URL_PARAM_DEVICE_TYPE = "deviceType";
	public static final String URL_PARAM_DEVICE_TYPE_VALUE = "androidHH";
	public static final String URL_PARAM_DEVICE_TYPE_VALUE_KINDLE = "Kindle";
	public static final String URL_PARAM_BRAND = "brand";
	public static final String URL_PARAM_MANUFACTURER = "manufacturer";
	public static final String URL_PARAM_DEVICE_ID = "deviceId";
	public static final String URL_PARAM_ARCH_APP = "archApp";
	public static final String URL_PARAM_ARCH_DEVICE = "archDevice";
	public static final String URL_PARAM_RESPONSE_TYPE = "rType";
	public static final String URL_PARAM_DEVICE_NAME = "deviceName";
	public static final String URL_PARAM_MAC_ADDRESS = "macAddress";
	public static final String URL_PARAM_STB_VOD = "isSTBVOD";
	public static final String URL_PARAM_STB_LINEAR = "isSTBLinear";
	public static final String URL_PARAM_LOAD_TYPE = "loadType";
	public static final String URL_PARAM_LOAD_TYPE_VALUE = "HH";
	public static final String URL_PARAM_LOAD_TYPE_VALUE_KINDLE = "Kindle";
	public static final String URL_PARAM_SCREEN_SIZE = "screenSize";
	public static final String URL_PARAM_SCREEN_WIDTH = "screenWidth";
	public static final String URL_PARAM_SCREEN_HEIGHT = "screenHeight";

}
