/*
 * Builds the request URLs for the app's backend calls. getUrl first loads the app's private shared
 * preferences into the settings field, then picks a private builder based on the APIName. Each
 * builder reads a base endpoint stored under a preference key and appends query parameters taken
 * from preferences, such as the auth token, login name, home id and hub id, along with the shared
 * Utils.requestURLParams string. Values are joined as they are, without URL-encoding. When the
 * stored endpoint is missing, many builders return null, while the TV-to-go and WiFi builders fall
 * back to an empty endpoint.
 */
package com.midarix.optimum2.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.domain.InitialCheckEnum;
import com.midarix.optimum2.moreinfo.STBHelper;
import com.midarix.optimum2.utility.ART_NAME;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.midarix.unity.android.OptimumApplication;

import java.net.URLEncoder;

public class RequestURLHandler {
	/**
	 * Preferences handle that getUrl reassigns on every call. The private builders read it without
	 * a null check, so they only work once getUrl has set it.
	 */
	private SharedPreferences settings;

	/**
	 * optionalValue is used only by DVRRECORDED and DVRSCHEDULED, where it is the box serial
	 * number, and by VODADDTOCART and VODREMOVEFROMCART, where it is the asset id. The other cases
	 * ignore it.
	 */
	public String getUrl(APIName aPIName, String optionalValue) {
		// This is assigned before the switch because every builder called below reads the field.
		settings = OptimumApplication.getContext().getSharedPreferences(InitialCheckEnum.PREF_NAMES.toString(), Context.MODE_PRIVATE);
		String requestURL = "";

		switch (aPIName) {

		case GETMOSTWATCHDETAIL:
			requestURL = getMostWatchedURL();
			break;

		case GETBESTBETS:
			requestURL = getBestBetsURL();
			break;

		case SETNETWORKSETTINGS:
			requestURL = getSetNetworkURL();
			break;

		case IPCHECK:
			requestURL = getIpCheckUrl();
			break;

		case GETNETWORKSETTINGS:
			requestURL = frameGetNetworkSettingsUrl();
			break;

		case WIFIAUTOAUTH:
			requestURL = frameWIFIAutoAuthUrl();
			break;

		case NETWORKCATEGORIES:
			requestURL = frameTvToGoUrl();
			break;

		case GETFORYOUDETAIL:
			requestURL = frameForYouLinearUrl();
			break;

		case DVRBOXSTORAGE:
			requestURL = frameDVRBoxStorageUrl();
			break;

		case GETHOMETVTOGO:
			requestURL = frameHomeTvToGoUrl();
			break;

		case DVRRECORDED:
			requestURL = frameDVRRecordedURL(optionalValue);
			break;

		case DVRSCHEDULED:
			requestURL = frameDVRScheduledURL(optionalValue);
			break;

		case DVRERASERECORDS:
			requestURL = frameDVREraseRecordsURL();
			break;

		case GETDVRSETTING:
			requestURL = frameGetDVRSettingUrl();
			break;

		// --VOD requests -->
		case VODTOPCATEGORIES:
			requestURL = frameVODTopCategoriesUrl();
			break;

		case VODMOSTPOPULAR:
			requestURL = frameVODMostPopularUrl();
			break;
			
		case VODFORYOU:
			requestURL = frameVODForYouUrl();
			break;
			
		// Both category-details names share one builder, so they produce identical URLs.
		case VODFETCHCATEGORYDETAILS:
		case VODPRODCEEDCATEGORYDETAILS:
			requestURL = frameVODCategoryDetailsUrl();
			break;
			
			
		case VODACTIVERENTALS:
			requestURL = frameVODActiveRentalsUrl();
			break;
			
		case VODADDTOCART:
			requestURL = frameVODAddtoCartUrl(optionalValue);
			break;
			
		case VODREMOVEFROMCART:
			requestURL = frameVODRemoveCartUrl(optionalValue);
			break;
			
		case VODCARTDETAILS:
			requestURL = frameVODCartDetailUrl();
			break;
		
		
		// An unlisted APIName returns the empty string from the initialiser, not null, so callers
		// can tell it apart from a builder's null for a missing endpoint.
		default:
			break;
		}

		return requestURL;

	}
	
	/**
	 * Reads hub_id, while the add and remove cart builders read enhanced_hub_id. With base B it
	 * yields B?optimum_id=U&AuthToken=T&<params>&homeId=H&hubId=G&Service-Group-Id=S. It returns
	 * null when MoviecartAPI is not stored.
	 */
	private String frameVODCartDetailUrl() {
		String getVODCartItemsAPIUrl = settings.getString("MoviecartAPI", null);
		if(getVODCartItemsAPIUrl != null)
		{
			StringBuilder sbUrl = new StringBuilder(getVODCartItemsAPIUrl);
			
			sbUrl.append("?optimum_id=");
			sbUrl.append(settings.getString("logged_in_username", ""));
			
			sbUrl.append("&AuthToken=");
			sbUrl.append(settings.getString("user_auth_token", ""));
			
			sbUrl.append("&" + Utils.requestURLParams);
			
			sbUrl.append("&homeId=");
			sbUrl.append(settings.getString("home_id", ""));
			
			sbUrl.append("&hubId=");
			sbUrl.append(settings.getString("hub_id", ""));
			
			sbUrl.append("&Service-Group-Id=");
			sbUrl.append(settings.getString("ServiceGroupId", ""));
			
			getVODCartItemsAPIUrl = sbUrl.toString();
		}
		return getVODCartItemsAPIUrl;
	}

	/**
	 * Here assetId comes before the shared params. The asset id is inserted raw, so any reserved
	 * characters in it pass straight into the query. The result is null when addToMovieCartApi is
	 * absent.
	 */
	private String frameVODAddtoCartUrl(String vodAssetID) {
		String addVODItemtoCartApiUrl = settings.getString(
				"addToMovieCartApi", null);
		if (addVODItemtoCartApiUrl != null) {
			String user_auth = settings.getString(
					"user_auth_token", "");
			String optimum_id = settings.getString(
					"logged_in_username", "");
			String hub_id = settings.getString("enhanced_hub_id", "");
			String home_id = settings.getString(
					"home_id", "");

			String paramsValue = Utils.requestURLParams;
			addVODItemtoCartApiUrl = addVODItemtoCartApiUrl + "?AuthToken="
					+ user_auth + "&optimum_id=" + optimum_id + "&hubId="
					+ hub_id + "&homeId=" + home_id + "&assetId=" + vodAssetID
					+ "&" + paramsValue;
		}
		return addVODItemtoCartApiUrl;
	}

	/**
	 * This uses the same layout as the add-to-cart URL, but with a different endpoint key.
	 * Preference keys are case-sensitive, so the key must match the stored spelling exactly.
	 */
	private String frameVODRemoveCartUrl(String removeFromCartAssetID) {
		String removeVODItemFromCartApiUrl = settings.getString(
				"removefrommoviecartapi", null);
		if (removeVODItemFromCartApiUrl != null) {
			String user_auth = settings.getString(
					"user_auth_token", "");
			String optimum_id = settings.getString(
					"logged_in_username", "");
			String hub_id = settings.getString("enhanced_hub_id", "");
			String home_id = settings.getString(
					"home_id", "");

			String paramsValue = Utils.requestURLParams;
			removeVODItemFromCartApiUrl = removeVODItemFromCartApiUrl
					+ "?AuthToken=" + user_auth + "&optimum_id=" + optimum_id
					+ "&hubId=" + hub_id + "&homeId=" + home_id + "&assetId="
					+ removeFromCartAssetID + "&" + paramsValue;
		}
		return removeVODItemFromCartApiUrl;
	}

	/**
	 * Like the category-details, most-popular and top-categories builders, this only adds
	 * "?optimum_id=" and leaves the rest to completeVODUrl. That helper appends the user name
	 * immediately, so the base must end in exactly this suffix.
	 */
	private String frameVODActiveRentalsUrl() {
		String vodActiveRentalUrl = settings.getString(
				"VODGetActiveRentalsApi", null);
		if (vodActiveRentalUrl != null) {
			vodActiveRentalUrl = vodActiveRentalUrl + "?optimum_id=";
		}
		// A null base passes through unchanged, and completeVODUrl then returns null.
		return completeVODUrl(vodActiveRentalUrl);
	}
	
	private String frameVODCategoryDetailsUrl() {
		String vodCategoryDetailsURL = settings.getString(
				"VODGetCategoryDetailsApi", null);
		if (vodCategoryDetailsURL != null) {
			vodCategoryDetailsURL = vodCategoryDetailsURL + "?optimum_id=";
		}
		return completeVODUrl(vodCategoryDetailsURL);
	}
	
	private String frameVODForYouUrl() {
		// Reads the same foryouAPI key as frameForYouLinearUrl, but this version sends
		// assetType=VOD and puts the shared params last.
		String foryouAPI= settings.getString("foryouAPI", null);
		if (foryouAPI!=null) {
			String optimum_id = settings.getString("logged_in_username", "");
			String auth_token = settings.getString("user_auth_token", "");
			String hub_id = settings.getString("hub_id", "");
			String home_id = settings.getString("home_id", "");
			
			String paramsValue = Utils.requestURLParams;
			foryouAPI = foryouAPI + "?optimum_id=" + optimum_id + "&AuthToken=" + auth_token + "&hubId=" + hub_id
					+ "&homeId=" + home_id + "&assetType=VOD"
					+ "&" + paramsValue;
			// The token is masked only in the logged copy; the returned URL still carries it.
			Logging.d("For u Vod call ", "Checking The url",
					foryouAPI.replace("AuthToken=" + auth_token, "AuthToken=***"));
		}
		return foryouAPI;
	}

	private String frameVODMostPopularUrl() {
		String vodMostPopularURL = settings.getString(
				"VODGetMostPopularApi", null);
		if (vodMostPopularURL != null) {
			vodMostPopularURL = vodMostPopularURL + "?optimum_id=";
		}
		return completeVODUrl(vodMostPopularURL);
	}

	private String frameVODTopCategoriesUrl() {
		String vodTopCategoriesURL = settings.getString(
				"VODGetTopCategoriesApi", null);
		if (vodTopCategoriesURL != null) {
			vodTopCategoriesURL = vodTopCategoriesURL + "?optimum_id=";
		}
		return completeVODUrl(vodTopCategoriesURL);
	}

	/**
	 * Appends the shared VOD query parameters to a base URL that ends with "?optimum_id=".
	 */
	private String completeVODUrl(String baseUrl) {
		// When the base is null the builder starts empty, and the return statement discards it
		// anyway.
		StringBuilder sbUrl = new StringBuilder(baseUrl != null ? baseUrl : "");
		if (baseUrl != null) {
			
			// For example, the base B?optimum_id= becomes
			// B?optimum_id=U&AuthToken=T&<params>&homeId=H&isLinearRequest=7&isVODRequest=true&Service-Group-Id=S.
			sbUrl.append(settings.getString("logged_in_username", ""));
			
			sbUrl.append("&AuthToken=");
			sbUrl.append(settings.getString("user_auth_token", ""));
			
			sbUrl.append("&" + Utils.requestURLParams);
			
			sbUrl.append("&homeId=");
			sbUrl.append(settings.getString("home_id", ""));
			
			sbUrl.append("&isLinearRequest=7");
			
			sbUrl.append("&isVODRequest=true");
			
			sbUrl.append("&Service-Group-Id=");
			sbUrl.append(settings.getString("ServiceGroupId", ""));
		}
		// A null input gives a null output, so the four VOD builders need no check of their own.
		return baseUrl != null ? sbUrl.toString() : null;
	}

	/**
	 * The parameters are read before the null check but used only when SetNetworkSettingsAPI
	 * exists. The hub value comes from enhanced_hub_id.
	 */
	private String getSetNetworkURL() {
		String setNetworkURL = settings.getString(
				"SetNetworkSettingsAPI", null);
		String optimum_id = settings.getString(
				"logged_in_username", "");
		String auth_token = settings.getString(
				"user_auth_token", "");
		String home_id = settings.getString("home_id",
				"");
		String enhanced_hub_id = settings.getString(
				"enhanced_hub_id", "");
		String paramsValue = Utils.requestURLParams;
		if (setNetworkURL != null) {
			setNetworkURL = setNetworkURL + "?optimum_id=" + optimum_id
					+ "&AuthToken=" + auth_token + "&homeId=" + home_id + "&hubId="
					+ enhanced_hub_id + "&" + paramsValue;
		}
		
		return setNetworkURL;
	}

	/**
	 * Adds only the auth token and the shared params. Returns null if IPCheckAPI is not stored.
	 */
	private String getIpCheckUrl() {
		String auth_token = settings.getString(
				"user_auth_token", "");
		String IPCheckAPI = settings.getString(
				"IPCheckAPI", null);
		if (IPCheckAPI != null) {
			String paramsValue = Utils.requestURLParams;
			IPCheckAPI = IPCheckAPI + "?AuthToken=" + auth_token + "&"
					+ paramsValue;
		}
		return IPCheckAPI;

	}

	/**
	 * This uses TextUtils.isEmpty rather than a null check. A stored empty endpoint is therefore
	 * returned as an empty string, and a missing one as null. The token, user name and home id
	 * keys come from InitialCheckEnum, while the hub key is the literal hub_id.
	 */
	private String getMostWatchedURL() {
		String mostWatchedApi = settings
				.getString("MostWatchedAPI", null);
		String mostWatchedUrl = mostWatchedApi;
		String user_auth = settings.getString(
				InitialCheckEnum.USER_AUTHTOKEN.toString(), "");
		if (!TextUtils.isEmpty(mostWatchedApi)) {
			String optimum_id = settings.getString(
					InitialCheckEnum.LOGGED_IN_USERNAME.toString(), "");

			String homeid = settings.getString(
					InitialCheckEnum.HOME_ID.toString(), "");
			String hubid = settings
					.getString("hub_id", "");
			String paramsValue = "&" + Utils.requestURLParams;
			// Logs the shared parameter string unmasked; only the auth token is masked, in the URL
			// log below.
			Logging.i("MostWatched Api CAll", "Checking The request params",
					Utils.requestURLParams);
			mostWatchedUrl = mostWatchedApi + "?AuthToken="
					+ user_auth + "&optimum_id=" + optimum_id + "&homeId="
					+ homeid + "&hubId=" + hubid + paramsValue;
			// The logged copy replaces "AuthToken=<token>" with "AuthToken=***". The returned URL
			// is unchanged.
			Logging.d("MostWatched Api CAll", "Checking The url",
					mostWatchedUrl.replace("AuthToken=" + user_auth, "AuthToken=***"));

		}

		return mostWatchedUrl;
	}
	
	/**
	 * This has the same shape and empty/null handling as getMostWatchedURL, but uses the
	 * BestBetsAPI endpoint.
	 */
	private String getBestBetsURL() {
		String bestBetsApi = settings.getString("BestBetsAPI", null);
		String bestBetsUrl = bestBetsApi;
		String user_auth = settings.getString(InitialCheckEnum.USER_AUTHTOKEN.toString(), "");
		if (!TextUtils.isEmpty(bestBetsApi)) {
			String optimum_id = settings.getString(InitialCheckEnum.LOGGED_IN_USERNAME.toString(), "");
			String homeid = settings.getString(InitialCheckEnum.HOME_ID.toString(), "");
			String hubid = settings.getString("hub_id", "");
			String paramsValue = "&" + Utils.requestURLParams;
			Logging.i("Best Bets Api CAll", "Checking The request params", Utils.requestURLParams);
			bestBetsUrl = bestBetsApi + "?AuthToken=" + user_auth
					+ "&optimum_id=" + optimum_id
					+ "&homeId=" + homeid 
					+ "&hubId=" + hubid + paramsValue;
			
			Logging.d("Best Bets Api CAll", "Checking The url",
					bestBetsUrl.replace("AuthToken=" + user_auth, "AuthToken=***"));
			

		}

		return bestBetsUrl;
	}

	/**
	 * The query is assembled separately and appended only when DVRAPI exists, so a missing
	 * endpoint returns null rather than a bare query. Device type and OS come from
	 * OptimumConstants rather than preferences.
	 */
	private String frameGetDVRSettingUrl() {
		String getDVRSettingApiUrl = settings.getString("DVRAPI", null);
		if (getDVRSettingApiUrl != null) {
			StringBuilder sbGetDVRUrl = new StringBuilder();
			sbGetDVRUrl.append("?request_type=");
			sbGetDVRUrl.append("GET_DVR_DETAILS");
			sbGetDVRUrl.append("&home_id=");
			sbGetDVRUrl.append(settings.getString("home_id", ""));
			sbGetDVRUrl.append("&AuthToken=");
			sbGetDVRUrl.append(settings.getString("user_auth_token", ""));
			sbGetDVRUrl.append("&optimum_id=");
			sbGetDVRUrl.append(settings.getString("logged_in_username", ""));
			sbGetDVRUrl.append("&deviceId=");
			sbGetDVRUrl.append(settings.getString("device_id", ""));
			sbGetDVRUrl.append("&deviceType=");
			sbGetDVRUrl.append(OptimumConstants.DEVICE_TYPE);
			sbGetDVRUrl.append("&os=");
			sbGetDVRUrl.append(OptimumConstants.OS_VERSION);
			sbGetDVRUrl.append("&hubId=");
			sbGetDVRUrl.append(settings.getString("hub_id", ""));
			sbGetDVRUrl.append("&");
			sbGetDVRUrl.append(Utils.requestURLParams);
			getDVRSettingApiUrl += sbGetDVRUrl.toString();
		}
		return getDVRSettingApiUrl;
	}

	/**
	 * Returns the stored DVRAPI endpoint with no query added, or null when it is absent.
	 */
	private String frameDVREraseRecordsURL() {
		return settings.getString("DVRAPI", null);
	}

	/**
	 * optionalValue is inserted as serial_number without encoding. Any exception while building,
	 * including the checked one declared by URLEncoder.encode, is logged and turns the result into
	 * null.
	 */
	private String frameDVRScheduledURL(String optionalValue) {
		StringBuilder sbDVRScheduledUrl = new StringBuilder();
		try {

			sbDVRScheduledUrl.append(settings.getString("DVRAPI", null));
			sbDVRScheduledUrl.append("?request_type=GET_SCHEDULED_RECORDINGS");
			sbDVRScheduledUrl.append("&hubId=");
			// The fallback here is null rather than the empty string used elsewhere, so a missing
			// hub_id is appended by StringBuilder as the text "null".
			sbDVRScheduledUrl.append(settings.getString("hub_id", null));
			sbDVRScheduledUrl.append("&AuthToken=");
			sbDVRScheduledUrl.append(settings.getString("user_auth_token", ""));
			sbDVRScheduledUrl.append("&optimum_id=");
			sbDVRScheduledUrl.append(settings.getString("logged_in_username", ""));
			sbDVRScheduledUrl.append("&home_id=");
			sbDVRScheduledUrl.append(settings.getString("home_id", ""));
			sbDVRScheduledUrl.append("&serial_number=");
			sbDVRScheduledUrl.append(optionalValue);
			sbDVRScheduledUrl.append("&artName=");
			// URLEncoder encodes spaces as "+", and replaceAll swaps each one for "%20". The "+"
			// is escaped because replaceAll takes a regex. For example, "a b" becomes "a+b" and
			// then "a%20b".
			sbDVRScheduledUrl.append(URLEncoder.encode(ART_NAME.DVR_MoreInfoOverlay.toString(), "UTF-8").replaceAll("\\+", "%20"));
			sbDVRScheduledUrl.append("&");
			sbDVRScheduledUrl.append(Utils.requestURLParams);

		}

		catch (Exception e) {
			// The partly built URL is logged as context, showing how far the build got before it
			// failed.
			Logging.exceptionLogger("frameURL", e, OptimumConstants.LOGGING_LEVEL.ERROR,
					OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.DVR, sbDVRScheduledUrl.toString());
			return null;
		}
		return sbDVRScheduledUrl.toString();
	}

	/**
	 * This matches frameDVRScheduledURL step for step except for
	 * request_type=GET_RECORDED_PROGRAMS. It uses a StringBuffer presized to 120 characters.
	 */
	private String frameDVRRecordedURL(String serialNumber) {

		StringBuffer sbDVRRecordedUrl = new StringBuffer();
		try {
			sbDVRRecordedUrl = new StringBuffer(120);
			sbDVRRecordedUrl.append(settings.getString("DVRAPI", null));
			sbDVRRecordedUrl.append("?request_type=GET_RECORDED_PROGRAMS");
			sbDVRRecordedUrl.append("&hubId=");
			sbDVRRecordedUrl.append(settings.getString("hub_id", null));
			sbDVRRecordedUrl.append("&AuthToken=");
			sbDVRRecordedUrl.append(settings.getString("user_auth_token", ""));
			sbDVRRecordedUrl.append("&optimum_id=");
			sbDVRRecordedUrl.append(settings.getString("logged_in_username", ""));
			sbDVRRecordedUrl.append("&home_id=");
			sbDVRRecordedUrl.append(settings.getString("home_id", ""));
			sbDVRRecordedUrl.append("&serial_number=");
			sbDVRRecordedUrl.append(serialNumber);
			sbDVRRecordedUrl.append("&artName=");
			sbDVRRecordedUrl.append(URLEncoder.encode(ART_NAME.DVR_MoreInfoOverlay.toString(), "UTF-8").replaceAll("\\+", "%20"));
			sbDVRRecordedUrl.append("&");
			sbDVRRecordedUrl.append(Utils.requestURLParams);

		}

		catch (Exception e) {
			Logging.exceptionLogger("frameURL", e, OptimumConstants.LOGGING_LEVEL.ERROR,
					OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.DVR, sbDVRRecordedUrl.toString());
			return null;
		}

		return sbDVRRecordedUrl.toString();
	}

	/**
	 * A URL is built only when both a selected DVR serial number and the DVRAPI endpoint exist;
	 * otherwise the result is null.
	 */
	private String frameDVRBoxStorageUrl() {
		String dvrBoxStorageUrl = null;
		String dvrBoxStorageApi = settings.getString("DVRAPI", null);
		String dvrSerialNumber = null;
		try {
			// An exception from this lookup is treated the same as having no selected DVR.
			dvrSerialNumber = STBHelper.getSelectedDVRSerialNumber();
		} catch (Exception e) {
			// no selected DVR; no URL is built
		}
		if (dvrSerialNumber != null) {
			StringBuilder sbDvrStorageUrl = new StringBuilder();
			if (dvrBoxStorageApi != null) {
				sbDvrStorageUrl.append("?request_type=");
				sbDvrStorageUrl.append("GET_BOX_STORAGE");
				sbDvrStorageUrl.append("&home_id=");
				sbDvrStorageUrl.append(settings.getString("home_id", ""));
				
				sbDvrStorageUrl.append("&serial_number=");
				sbDvrStorageUrl.append(dvrSerialNumber);
				sbDvrStorageUrl.append("&AuthToken=");
				sbDvrStorageUrl.append(settings.getString("user_auth_token", ""));
				sbDvrStorageUrl.append("&optimum_id=");
				sbDvrStorageUrl.append(settings.getString("logged_in_username", ""));
				sbDvrStorageUrl.append("&deviceId=");
				sbDvrStorageUrl.append(settings.getString("device_id", ""));
				sbDvrStorageUrl.append("&deviceType=");
				sbDvrStorageUrl.append(OptimumConstants.DEVICE_TYPE);
				sbDvrStorageUrl.append("&os=");
				sbDvrStorageUrl.append(OptimumConstants.OS_VERSION);
				// isVODRequest, isLinearRequest and platform are fixed literals here, not
				// preference values.
				sbDvrStorageUrl.append("&isVODRequest=");
				sbDvrStorageUrl.append("true");
				sbDvrStorageUrl.append("&isLinearRequest=");
				sbDvrStorageUrl.append("15");
				sbDvrStorageUrl.append("&platform=");
				sbDvrStorageUrl.append("Android");
				sbDvrStorageUrl.append("&hubId=");
				sbDvrStorageUrl.append(settings.getString("hub_id", ""));
				dvrBoxStorageApi += sbDvrStorageUrl.toString();
				dvrBoxStorageUrl = dvrBoxStorageApi;
			}
		}
		return dvrBoxStorageUrl;
	}

	/**
	 * Linear variant of the For You call. It places the shared params mid-query and sends
	 * assetType=TV, then hubId. It returns null when foryouAPI is absent.
	 */
	private String frameForYouLinearUrl() {
		String foryouAPI = settings.getString(
				"foryouAPI", null);
		if (foryouAPI != null) {
			String optimum_id = settings.getString(
					"logged_in_username", "");
			String auth_token = settings.getString(
					"user_auth_token", "");
			String paramsValue = "&" + Utils.requestURLParams;
			String home_id = settings.getString("home_id",
					"");
			String hub_id = settings.getString("hub_id",
					"");
			foryouAPI = foryouAPI + "?optimum_id=" + optimum_id + "&AuthToken="
					+ auth_token + paramsValue + "&homeId=" + home_id
					+ "&assetType=TV&hubId=" + hub_id;

		}

		return foryouAPI;
	}

	/**
	 * The endpoint defaults to "" rather than null, so a URL is always returned. With the key
	 * missing, the result starts with "?requestType=Android".
	 */
	private String frameTvToGoUrl() {
		String endPoint = settings.getString(
				"TVToGoURL", "");
		StringBuilder sbTVtoGo = new StringBuilder(endPoint);
		sbTVtoGo.append("?requestType=Android");
		sbTVtoGo.append("&AuthToken=");
		sbTVtoGo.append(settings.getString("user_auth_token", ""));
		sbTVtoGo.append("&optimum_id=");
		sbTVtoGo.append(settings.getString(
				"logged_in_username", ""));
		sbTVtoGo.append("&" + Utils.requestURLParams);
		return sbTVtoGo.toString();
	}

	/**
	 * This is the same as frameTvToGoUrl plus frontPage=Y before the shared params.
	 */
	private String frameHomeTvToGoUrl() {
		String endPoint = settings.getString(
				"TVToGoURL", "");
		StringBuilder sbTVtoGo = new StringBuilder(endPoint);
		sbTVtoGo.append("?requestType=Android");
		sbTVtoGo.append("&AuthToken=");
		sbTVtoGo.append(settings.getString("user_auth_token", ""));
		sbTVtoGo.append("&optimum_id=");
		sbTVtoGo.append(settings.getString(
				"logged_in_username", ""));
		sbTVtoGo.append("&frontPage=Y");
		sbTVtoGo.append("&" + Utils.requestURLParams);
		return sbTVtoGo.toString();
	}
	
	/**
	 * Utils.invokeApi acts as a one-shot flag. When it is true, the request type is Confirm and
	 * the flag is cleared, so the next call builds checkReg. Two calls after the flag is set
	 * therefore produce Confirm and then checkReg.
	 */
	private String frameWIFIAutoAuthUrl() {
		String endPoint = settings.getString("WifiAutoAuthURL", "");
		StringBuilder tempURL = new StringBuilder(endPoint);
		if (Utils.invokeApi) {
			Logging.d("AutoWifiParser", "frameUrl", "invokeApi value is" + Utils.invokeApi);
			// Clearing the flag here means a Confirm URL is built only once per setting of the
			// flag.
			Utils.invokeApi = false;
			tempURL.append("?requestType=Confirm");
		} else {
			tempURL.append("?requestType=checkReg");
		}
		tempURL.append("&AuthToken=");
		tempURL.append(settings.getString("user_auth_token", ""));
		tempURL.append("&optimum_id=");
		tempURL.append(settings.getString("logged_in_username", ""));
		tempURL.append("&home_id=");
		tempURL.append(settings.getString("home_id", ""));
		tempURL.append("&" + Utils.requestURLParams);
		return tempURL.toString();
	}
	
	/**
	 * Frames GetNetwork settings API Url
	 */
	private String frameGetNetworkSettingsUrl() {
		// Returns null when GetNetworkSettingsAPI is not stored. Otherwise it appends the token,
		// user name, home id, hub id and shared params.
		String getNetworkSettingsApiUrl = settings.getString("GetNetworkSettingsAPI", null);
		if (getNetworkSettingsApiUrl != null) {
			StringBuilder sbGetSettingsUrl = new StringBuilder();
			sbGetSettingsUrl.append("?AuthToken=");
			sbGetSettingsUrl.append(settings.getString("user_auth_token", ""));
			sbGetSettingsUrl.append("&optimum_id=");
			sbGetSettingsUrl.append(settings.getString("logged_in_username", ""));
			sbGetSettingsUrl.append("&homeId=");
			sbGetSettingsUrl.append(settings.getString("home_id", ""));
			sbGetSettingsUrl.append("&hubId=");
			sbGetSettingsUrl.append(settings.getString("hub_id", ""));
			sbGetSettingsUrl.append("&");
			sbGetSettingsUrl.append(Utils.requestURLParams);
			getNetworkSettingsApiUrl += sbGetSettingsUrl.toString();
		}
		return getNetworkSettingsApiUrl;
	}

}
