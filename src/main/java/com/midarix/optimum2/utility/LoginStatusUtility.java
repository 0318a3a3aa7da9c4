/*
 * Builds the sign-in request URLs, turns the IP-check reply into a numeric login result, and saves
 * or clears the login state in the "optimum" preference store. A constructor or setContext must
 * run first so the two preference stores exist before any method reads them. Both ipCheck
 * overloads store the reply in the ipCheck field and hand off to validateIPResponse, which reads
 * that field. Once a login reply is placed in the public loginStatus field, storeValidLoginDetails
 * saves it for later auto sign-in, getAutoSignInUrl reads it back, and signOut removes those keys.
 * The IP values found are shared through static OptimumConstants fields.
 */
package com.midarix.optimum2.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.midarix.optimum2.domain.InitialCheckConstants;
import com.midarix.optimum2.moreinfo.STBHelper;
import com.midarix.optimum2.outputprotection.VOCNotifier;
import com.midarix.optimum2.pojo.AuthenticationData;
import com.midarix.optimum2.pojo.Box;
import com.midarix.optimum2.pojo.BoxPojo;
import com.midarix.optimum2.pojo.IpCheckPojo;
import com.midarix.optimum2.pojo.LoginStatus;
import com.midarix.optimum2.sax.parser.IpCheckParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import com.midarix.optimum2.common.ModuleId;

/**
 * Contains all code required for performing Login Activity.
 */
public class LoginStatusUtility {

	private final String TAG = (LoginStatusUtility.class.getSimpleName());
	
	/**
	 * Set by the caller from the login reply; storeValidLoginDetails, storeDVRDB and
	 * getLoginStatusMessage read it and do not check it for null except in getLoginStatusMessage.
	 */
	public LoginStatus loginStatus;
	/**
	 * Credentials read by getSignInUrl; getAutoSignInUrl replaces the object with one built from
	 * stored preferences, and storeValidLoginDetails writes the new auth token into it.
	 */
	public AuthenticationData authenticationData;
	private Context context;
	private SharedPreferences settings;
	private SharedPreferences vodFilterPrefs;
	/**
	 * Last IP-check reply, written by either ipCheck overload and read by validateIPResponse, so
	 * calling validateIPResponse(true) directly needs a reply already stored here.
	 */
	private IpCheckPojo ipCheck;

	/**
	 * Leaves context and both preference stores null; setContext must be called before any method
	 * that reads settings.
	 */
	public LoginStatusUtility() {	
	}

	public LoginStatusUtility(Context context, AuthenticationData authenticationData) {
		this.context = context;
		this.authenticationData = authenticationData;
		this.settings = context.getSharedPreferences("optimum", Context.MODE_PRIVATE);
		this.vodFilterPrefs = context.getSharedPreferences("vod_filter_prefs", Context.MODE_PRIVATE);
	}

	public LoginStatusUtility(Context context) {
		this.context = context;
		this.settings = context.getSharedPreferences("optimum", Context.MODE_PRIVATE);
		this.vodFilterPrefs = context.getSharedPreferences("vod_filter_prefs", Context.MODE_PRIVATE);
	}

	public void setContext(Context context) {
		this.context = context;
		this.settings = context.getSharedPreferences("optimum", Context.MODE_PRIVATE);
		this.vodFilterPrefs = context.getSharedPreferences("vod_filter_prefs", Context.MODE_PRIVATE);
	}

	/**
	 * Requests the endpoint stored under IPCheckAPI with the saved auth token and the shared
	 * request parameters, parses the XML reply and returns the code from validateIPResponse. With
	 * isFirstIPCheckAPICall true, the returned IP is also kept as the first-call IP, which later
	 * calls fall back to when a reply has no IP or the check fails.
	 */
	public int ipCheck(boolean isFirstIPCheckAPICall) {
		Logging.i(TAG, "ipCheck", "WebSErvice call");
		String authToken = settings.getString("user_auth_token", "");
		String url = settings.getString("IPCheckAPI", null);
		Logging.i(TAG, "ipCheck", "base-url" + url);
		boolean isInternetAvailable;
		// No endpoint saved yet is treated like a failed network check, which ends as code 21.
		if (url == null) {
			isInternetAvailable = false;
		} else {
			String appVersion = Utils.requestURLParams;
			// Produces base?AuthToken=<token>&<shared params>; an empty token is sent when none is
			// stored.
			url = url + "?AuthToken=" + authToken + "&" +  appVersion;
			
			try {  
				IpCheckParser xmlParser = new IpCheckParser();
				ipCheck = xmlParser.parse(Utils.retrieveStream(url));
				if (ipCheck != null) {
					isInternetAvailable = true;
					String IPValueResponse = ipCheck.getIp();
					// On a first call a null IP is stored as the first-call IP as well, so the
					// fallback just below then also sets null.
					if(isFirstIPCheckAPICall)
						OptimumConstants.IPCHEK_FIRST_CALL_IP = IPValueResponse;//first ipcheck value
					if (IPValueResponse != null)
						OptimumConstants.IPCHECK_IPVALUE = IPValueResponse;//subsequent ipcheck value
					else
						OptimumConstants.IPCHECK_IPVALUE = OptimumConstants.IPCHEK_FIRST_CALL_IP;
				} else {
					isInternetAvailable = false;
				}
			} catch (Exception e) {
				Logging.e(TAG, "Exception in ipCheck", e.getMessage());
				Logging.exceptionLogger("ipCheck", e,OptimumConstants.LOGGING_LEVEL.ERROR,OptimumConstants.THREAD_INFO.MAIN_THREAD,
						ModuleId.LOGIN,url);
				// Any failure while downloading or parsing ends here and is reported as network
				// error 21.
				isInternetAvailable = false;
			}
		}
		
		// Each failed path resets the current IP to the first-call IP.
		if(isInternetAvailable==false) {
			OptimumConstants.IPCHECK_IPVALUE = OptimumConstants.IPCHEK_FIRST_CALL_IP;//after ipcheck failed
		}
		
		return validateIPResponse(isInternetAvailable);
	}

	/**
	 * Same as {@link #ipCheck(boolean)}, but with an already parsed ipcheck response.
	 */
	public int ipCheck(boolean isFirstIPCheckAPICall, IpCheckPojo ipCheckPojo, boolean validResponse) {
		// Replaces the stored reply, even with null, then does the same IP bookkeeping as the
		// networked overload without any request.
		ipCheck = ipCheckPojo;
		boolean isValid;
		try {
			if (ipCheck != null) {
				isValid = true;
				String IPValueResponse = ipCheck.getIp();
				if(isFirstIPCheckAPICall)
					OptimumConstants.IPCHEK_FIRST_CALL_IP = IPValueResponse;//first ipcheck value
				if (IPValueResponse != null)
					OptimumConstants.IPCHECK_IPVALUE = IPValueResponse;//subsequent ipcheck value
				else
					OptimumConstants.IPCHECK_IPVALUE = OptimumConstants.IPCHEK_FIRST_CALL_IP;
			} else {
				isValid = false;
			}
		} catch (Exception e) {
			Logging.e(TAG, "Exception in ipCheck", e.getMessage());
			isValid = false;
		}
		
		if(isValid==false) {
			OptimumConstants.IPCHECK_IPVALUE = OptimumConstants.IPCHEK_FIRST_CALL_IP;//after ipcheck failed
		}
		
		return validateIPResponse(isValid);
	}
	
	/******
	 * Maps the ipcheck response to a login result code:
	 * 4 home network, 5 outside network, 10 invalid auth ID, 21 network error.
	 * 
	 * @param isInternetAvailable
	 * @return
	 */
	public int validateIPResponse(boolean isInternetAvailable) {
		Logging.i(TAG, "validateIPResponse", "insdie");
		int status=0;
		if (isInternetAvailable) {
			if (ipCheck.getStatus().getCode().equalsIgnoreCase("0")
					&& ipCheck.getLocation().equalsIgnoreCase("BEHIND_MODEM")) {
				status=4;//Home Network
				Logging.i(TAG, "validateIPResponse", "Connecting to HOME Network");
			} else if (ipCheck.getStatus().getCode().equalsIgnoreCase("0")
					&& ipCheck.getLocation().equalsIgnoreCase("OTHER")) {
				status=5;//External Network
				Logging.i(TAG, "validateIPResponse", "Connecting to Outside Network");
			} else if (ipCheck.getStatus().getCode().equalsIgnoreCase("-1")) {
				status=10;
				Logging.i(TAG, "validateIPResponse", "Invalid Auth ID");
			} else {
				status=21;
				Logging.i(TAG, "validateIPResponse", "Network Error");
			}
		} else {
			status=21;
			Logging.e(TAG, "validateIPResponse","Network Error");

		}
		return status;
	}

	/**
	 * Rebuilds authenticationData from the username and token saved by storeValidLoginDetails and
	 * returns the AuthAPI URL with request_type=AUTH_WITH_TOKEN, both values URL-encoded, the
	 * shared request parameters and the current Wi-Fi RSSI.
	 */
	public String getAutoSignInUrl() {

		Logging.i(TAG, "autoSignIn", "Inside autoSignIn");
		authenticationData = new AuthenticationData();
		String optimum_id = settings.getString("logged_in_username",""); // Get from sp
		String authToken = settings.getString("user_auth_token", "");
		authenticationData.setUserName(optimum_id);
		authenticationData.setAuthtoken(authToken);

		String url = settings.getString("AuthAPI", null);
		Logging.i(TAG, "autoSignIn", "Base Url - " + url);
		// The url variable is reassigned only on the last step, so any exception returns the
		// stored base value unchanged.
		try {
			String AuthtokenValue = urlencode(authenticationData.getAuthtoken());
			String OptimumIdValue = urlencode(authenticationData.getUserName());
			String appVersion =  Utils.requestURLParams;
			String wifiRssi = ""+VOCNotifier.getWifiRssi();
			url = url + "?request_type=AUTH_WITH_TOKEN&" + "AuthToken=" + AuthtokenValue + "&" + "optimum_id="
					+ OptimumIdValue + "&" + appVersion + "&" + "wifiRSSI=" + wifiRssi;
		} catch (Exception e) {
			Logging.e(TAG, "Exception in autoSignIn", e.getMessage());
			Logging.exceptionLogger("autoSignIn", e,OptimumConstants.LOGGING_LEVEL.ERROR,OptimumConstants.THREAD_INFO.MAIN_THREAD,
					ModuleId.LOGIN,url);
		}

		return url;
	}

	/**
	 * Returns the AuthAPI URL with request_type=AUTHENTICATE and the URL-encoded username and
	 * password from authenticationData, which must be set by the two-argument constructor or
	 * through the field. On an exception the bare base value is returned.
	 */
	public String getSignInUrl() {
		Logging.i(TAG, "signIn", "Inside signIn");
		String url = settings.getString("AuthAPI", null);
		Logging.i(TAG, "signIn", "Base url - " + url);
		try {
			String userName = urlencode(authenticationData.getUserName());
			String password = urlencode(authenticationData.getPassword());
			String appVersion =  Utils.requestURLParams;
			String wifiRssi = ""+VOCNotifier.getWifiRssi();
			url = url + "?request_type=AUTHENTICATE&" + "username=" + userName + "&" + "password=" + password + "&"
					+ appVersion + "&wifiRSSI=" + wifiRssi;

		} catch (Exception e) {
	

			Logging.e(TAG, "Exception in signIn", e);
			Logging.exceptionLogger("signIn", e,OptimumConstants.LOGGING_LEVEL.ERROR,OptimumConstants.THREAD_INFO.MAIN_THREAD,
					ModuleId.LOGIN,url);
		}

		return url;
	}

	/********
	 ***********************to Store DVRDB values***************************************************
	 ******************************/
	private void storeDVRDB() {
		// Clears the selected set-top box and its paired flag, walks the boxes in loginStatus,
		// then has STBHelper rebuild its box lists for settings and DVR screens.
		Logging.i(TAG,"storeDVRDB" ,"Inside Store DVRRDB");
		List<BoxPojo> boxlist=new ArrayList<BoxPojo>();
		STBHelper.selectStb = -1;
		STBHelper.isStbPaired=false;
		int iCount=0;
		// Throws if loginStatus or its box list is null; storeValidLoginDetails catches that and
		// returns false.
		for (Box box :loginStatus.getBoxes().getBoxes()) {
			BoxPojo b=new BoxPojo();
			// Only the first box in reply order gets the default flag.
			if (iCount == 0) {
				b.setIsDefault(true);
				}
		    b.setSerialNo(box.getSerialNumber());
		    b.setBoxType(box.getBoxType());
		    b.setAlias(box.getAlias());
		    boxlist.add(b);
		    iCount++;
		}
		
		STBHelper.populateStbListInSettings();
		STBHelper.populateStbListInDVR();
		STBHelper.populateListInDVRBoxNames("");
		STBHelper.populateStbList("");

	}

	/**
	 * Copies the new token into authenticationData, passes the encrypted username to the crash
	 * reporter, stages the login fields from loginStatus, rebuilds box lists and commits. Returns
	 * false if any step throws.
	 */
	public boolean storeValidLoginDetails() {
		boolean executedFine = true;
		try {

			Logging.i(TAG, "Inside storeValidLoginDetails", "");
			authenticationData.setAuthtoken(loginStatus.getAuthToken());

			// Save State in Preferences for subsequent auto login
			String key = null;
			String encryptedUserName = null;
			key = Encryption.getkey(OptimumConstants.ENCRYPT_SEED_KEY);
			encryptedUserName = Encryption.encrypt(key, authenticationData.getUserName());
			
			CrashlyticsHelper.setUserName(encryptedUserName);
			Logging.i(TAG, "storeValidLoginDetails", "Encrypted User Name:= " + encryptedUserName);
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("is_already_login", true);
			editor.putString("logged_in_username", loginStatus.getOptimumId());
			editor.putString("user_auth_token", loginStatus.getAuthToken());
			editor.putString("hub_id", loginStatus.getHubId());
			editor.putString("device_id", loginStatus.getDeviceId());
			editor.putString("home_id", loginStatus.getHomeId());
			editor.putString("admin", loginStatus.getAdmin());
			// The enhanced hub id from the previous login is copied to prev_hub_id before being
			// overwritten, keeping exactly one earlier value.
			String prev_enhanced_hub_id=settings.getString("enhanced_hub_id", "");
			editor.putString("prev_hub_id", prev_enhanced_hub_id);
			String enhanceHubId=loginStatus.getEnhancedHubId();			
			editor.putString("enhanced_hub_id", enhanceHubId);
			editor.putBoolean("close_all", false);
			editor.putString("ServiceGroupId", loginStatus.getServiceGroupId());
			editor.putString("PPVHold", loginStatus.getPPVHold());
			editor.putBoolean("IogoEntitledFlag", loginStatus.iogoEntitledFlag);
			editor.putString(InitialCheckConstants.showStubMessage, loginStatus.getStbMsgShown());
			editor.putString("OptAppHasNoSTB", loginStatus.getHasOptAppNoSTB());
			editor.putString("oolServiceFlagValue", loginStatus.getOOLServiceFlag());
			// Runs before commit: if it throws, the staged edits are never committed and nothing
			// from this login is saved.
			storeDVRDB();
			editor.commit();
		} catch (Exception e) {
			executedFine = false;
			Logging.e(TAG, "Exception in LoginStatus Utility - storeValidLoginDetails()", e);
			Logging.exceptionLogger("storeValidLoginDetails", e,OptimumConstants.LOGGING_LEVEL.ERROR,OptimumConstants.THREAD_INFO.MAIN_THREAD,
					ModuleId.LOGIN);
		}
		return executedFine;
	}

	/********************************************
	 * Encode a string using the percent encoding scheme
	 * 
	 * @param str the string to be encoded
	 * 
	 * @return the encoded string, or null if encoding failed
	 ******************************************/
	private String urlencode(String str) {
		String encodedString = null;
		try {
			// For example, a space becomes + and @ becomes %40. A null argument throws
			// NullPointerException, which is not caught here but by the URL builders' own catch
			// blocks.
			encodedString = URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Logging.i(TAG,"urlencode" ,"Exception occurred while encoding url");
			Logging.exceptionLogger("urlencode", e,OptimumConstants.LOGGING_LEVEL.ERROR,OptimumConstants.THREAD_INFO.MAIN_THREAD,
					ModuleId.LOGIN);
		}
		return encodedString;
	}

	/*****************************************
	 *******************************
	 * Clean all Login related Params.
	 *****************************************
	 ***************************/
	public void signOut() {
		// Resets in-memory session flags, removes the stored login keys while setting
		// is_already_login false and close_all true, then sets assetView in the VOD filter store
		// to 1. Any error is logged and not rethrown.
		try {
			Logging.i(TAG,"SignOut" , "signOut");
			CrashlyticsHelper.setUserName("");
			Utils.showedAutoWfiDialog = false;
			Utils.count = 0;
			Utils.wifiNotAtThisTime = false;
			Utils.recentlyVisitedAppList.clear();
			InitialCheckConstants.TEMP_VALID_PWD_MSG = "";

			/*
			 * Clear the stored login values.
			 */
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("is_already_login", false);
			editor.remove("logged_in_username");
			editor.remove("user_auth_token");
			editor.remove("hub_id");
			editor.remove("home_id");
			editor.remove("enhanced_hub_id");
			editor.remove("device_id");
			editor.remove("filterCheck");
			editor.putBoolean("close_all", true);
			editor.remove(InitialCheckConstants.showStubMessage);
			editor.remove("OptAppHasNoSTB");
			

			// Committed before the second store is edited, so a failure there does not undo the
			// logout.
			editor.commit();
			
		
			SharedPreferences.Editor vodFilterEditor = vodFilterPrefs.edit();
			vodFilterEditor.putInt("assetView", 1);
			vodFilterEditor.commit();
			
		} catch (Exception e) {
			Logging.e(TAG, "signOut", e.getMessage());
			Logging.exceptionLogger("signOut", e,OptimumConstants.LOGGING_LEVEL.ERROR,OptimumConstants.THREAD_INFO.MAIN_THREAD,
					ModuleId.LOGIN);
		}

	}

	/*****************************************
	 *******************************
	 * Method to Return Login Satus Message
	 *****************************************
	 ***************************/
	public String getLoginStatusMessage() {
		// Returns null when no login reply is set; otherwise passes the reply's status message and
		// code to Utils for one combined message. Throws if the reply has no status.
		return (loginStatus != null) ? Utils.getAppendedErrorMessageWithCodefromBackend(loginStatus.getStatus().getMessage(),loginStatus.getStatus().getCode()) : null;
	}
}
