/*
 * Turns an encrypted, Base64-encoded configuration response into a ConfigValues object. parse
 * Base64-decodes the text, decrypts the bytes with the key returned by Decryption.getkey, reads
 * the result as UTF-8 JSON, and copies each known key into a new ConfigValues, mostly as strings
 * through public fields or setters. Any failure along the way is caught and logged, and parse then
 * returns null; a single missing required key is enough to cause this.
 */
package com.midarix.optimum2.sax.parser;

import android.util.Base64;

import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.pojo.ConfigValues;
import com.midarix.optimum2.utility.Decryption;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;

import org.json.JSONObject;
import org.xml.sax.helpers.DefaultHandler;

public class ConfigJsonParser extends DefaultHandler{
	public String response;
	/**
	 * Holds the object filled by the latest parse call. It is assigned before any key is read, so
	 * after a failed parse it still holds a partly filled object even though the caller receives
	 * null.
	 */
	private ConfigValues configVal ;
	private final String TAG = ConfigJsonParser.class.getSimpleName();
/**
 * Returns a filled ConfigValues only when decoding, decryption, JSON parsing and every required
 * key read all succeed, and null otherwise. Keys are read in the order written, so the first
 * failure skips every later assignment.
 */
public ConfigValues parse(String response) {
	// Stays null unless the end of the success branch is reached, which is what turns every caught
	// failure into a null result.
	ConfigValues values = null;
	try {
		byte[] eDeviceXMLbytes = null;
		if (response != null) {
			// Base64.decode throws IllegalArgumentException on malformed input, and the catch
			// below turns that into a null result.
			eDeviceXMLbytes = Base64.decode(response, 0);
		}
		// Decrypting the bytes with key and IV value
		String decryptedJSONResponse = new String(Decryption.decrypt(
				eDeviceXMLbytes, Decryption.getkey(OptimumConstants.OPTIMUM_FIRE),
				"00000000000000000000000000000000"),						   // IV = 0
				 "UTF-8");
		Logging.p("Config Json response received and sent to parser");

		if (decryptedJSONResponse != null) {
			Logging.d(TAG,"Decryptex Config Json",decryptedJSONResponse);
			
			configVal = new ConfigValues();
			// The JSONObject constructor throws JSONException when the decrypted text is not a
			// single JSON object, and that also ends in a null result.
			JSONObject configJsonObj = new JSONObject(decryptedJSONResponse);
			
			// getString throws JSONException when its key is absent, so every key read with
			// getString is required. For example, a response lacking "TVTOGOAPI" makes parse
			// return null rather than a ConfigValues with that one field empty.
			configVal.tvtogoReq = configJsonObj.getString("ISTVTOGOENABLED");
			configVal.localDvrRecordableDays = configJsonObj.getString("LOCALDVRRECORDABLEDAYS");
			configVal.tvtogoUrl = configJsonObj.getString("TVTOGOAPI");
			// Some values go through setters rather than fields, and any conversion those setters
			// apply happens inside ConfigValues, not here.
			configVal.setVODMaxCastCount(configJsonObj.getString("VODMAXCASTCOUNT"));
			configVal.setLiveTimeOut(configJsonObj.getString("LIVESTREAMINGTIMEOUT"));
			configVal.veveo2 = configJsonObj.getString("TEXTSEARCHAPI");
			configVal.roviVoiceSearchApi = configJsonObj.getString("VOICESEARCHAPI");
			configVal.refineSearchTimeOut = configJsonObj.getString("REFINESEARCHTIMEOUT");
			configVal.clearCache = configJsonObj.getString("CLEARCACHE");
			configVal.setisSAPEnabled(configJsonObj.getString("ISSAPENABLED"));
			configVal.setVocUpdateUrl(configJsonObj.getString("VOCUPDATE"));
			
			configVal.TVToGoAppLabel= configJsonObj.getString("TVTOGOAPPLABEL");
			
			configVal.wifiRegistrationUrl=configJsonObj.getString("WIFIREGISTRATIONAPI");
			configVal.setEPGMaxCastCount(configJsonObj.getString("EPGMAXCASTCOUNT"));
			
			configVal.clearRecentlyViewedCallSigns = configJsonObj.getString("CLEARRECENTLYVIEWEDCALLSIGNS");
			configVal.clearRecentlyViewedChannels= configJsonObj.getString("CLEARRECENTLYVIEWEDCHANNELS");
			// This is the only value read as an int. getInt accepts a JSON number or a numeric
			// string, so 7 or "7" both give 7, while "seven" throws and makes parse return null.
			configVal.guideDaysCount = configJsonObj.getInt("EPGDAYSCOUNT");
			configVal.wifiAutoAuthUrl= configJsonObj.getString("WIFIAUTOAUTHAPI");
			
			configVal.setTVToGoWebsiteLabel(configJsonObj.getString("TVTOGOWEBSITELABEL"));
			configVal.playerBitRateUrl = configJsonObj.getString("ANDROIDBITRATECONTROL");
			configVal.sqlLite = configJsonObj.getString("EPGAPI");
			
			configVal.setAuthAPI(configJsonObj.getString("AUTHAPI"));
			configVal.mrDvrRecordableDays = configJsonObj.getString("MRDVRRECORDABLEDAYS");
			configVal.dvrAPI = configJsonObj.getString("DVRAPI");
			configVal.epgImages = configJsonObj.getString("EPGEVENTIMAGEAPI");
			configVal.wifiAutoAuthRequired = configJsonObj.getString("ISWIFIAUTOAUTHENABLED");
			configVal.wifiRegistrationMessage = configJsonObj.getString("WIFIREGISTRATIONMESSAGE");
			configVal.dvrImages = configJsonObj.getString("DVRIMAGESAPI");
			
			configVal.setChannelLogoUrl(configJsonObj.getString("EPGEVENTFALLBACKIMAGEAPI"));
			configVal.DeviceProperties = configJsonObj.getString("DEVICEPROPERTIESAPI");
			
			configVal.setLoggingUrl(configJsonObj.getString("DBLOGS"));
			configVal.channleLogoAPI = configJsonObj.getString("EPGUPDATEDNETWORKLOGONAMEAPI");
			configVal.bestBetsAPI = configJsonObj.getString("BESTBETSAPI");
			configVal.authorisedChannelsAPI = configJsonObj.getString("AUTHORIZEDCHANNELSAPI");
			
			configVal.setNetworkSettingsAPI = configJsonObj.getString("SETNETWORKSETTINGSAPI");
			
			configVal.eventDetailsAPI = configJsonObj.getString("EVENTDETAILSAPI");
			configVal.finalControllerAPI = configJsonObj.getString("STREAMINGAPI");
			configVal.helpPage = configJsonObj.getString("HELPAPI");
			configVal.FAQPage = configJsonObj.getString("FAQAPI");
			configVal.vodMoreEpisodesAPI = configJsonObj.getString("VODMOREEPISODESAPI");
			
			configVal.moreLikeThisAPI = configJsonObj.getString("MORELIKETHISAPI");
			configVal.mostWatchedAPI = configJsonObj.getString("MOSTWATCHEDAPI");
			configVal.moviecartAPI = configJsonObj.getString("MOVIECARTAPI");
			
			configVal.setGetNetworkSettingsAPI(configJsonObj.getString("GETNETWORKSETTINGSAPI"));
			configVal.setEPGArchiveAPI(configJsonObj.getString("EPGARCHIVEAPI"));
			
			configVal.getLatestAssetAPI = configJsonObj.getString("GETLATESTASSETAPI");
			configVal.assetDetailAPI = configJsonObj.getString("ASSETDETAILAPI");
			configVal.IOGOAPI = configJsonObj.getString("IOGOAPI");
			configVal.MiniGuideAPI = configJsonObj.getString("MINIGUIDEAPI");
			
			configVal.GetRatingsDescAPI = configJsonObj.getString("RATINGDESCRIPTIONAPI");
			configVal.RemoteMiniGuideAPI = configJsonObj.getString("REMOTEMINIGUIDEAPI");
			configVal.GetUserRatingsAPI = configJsonObj.getString("GETUSERRATINGSAPI");
			configVal.SetUserRatingsAPI = configJsonObj.getString("SETUSERRATINGSAPI");
			configVal.IPCheckAPI = configJsonObj.getString("IPCHECKAPI");
			configVal.VODAPI = configJsonObj.getString("VODAPI");
			configVal.StopSessionAPI = configJsonObj.getString("STOPSESSIONAPI");
			
			configVal.ToSLabel = configJsonObj.getString("TOULABEL");
			configVal.TosLabelMPN = configJsonObj.getString("MPNLABELU");
			configVal.ToSLinkMPN = configJsonObj.getString("MPNURL");
			configVal.ToSLinkToU = configJsonObj.getString("TOUURL");
			configVal.ToSLabelToU = configJsonObj.getString("TOULABELU");
			configVal.VODGetActiveRentalsApi = configJsonObj.getString("ACTIVERENTALSAPI");
			configVal.VODGetAssetDetailsApi = configJsonObj.getString("GETASSETSAPI");
			configVal.VODGetCategoryDetailsApi = configJsonObj.getString("CATEGORYDETAILAPI");
			configVal.VODGetFiltersApi = configJsonObj.getString("VODFILTERSAPI");
			configVal.VODGetMostPopularApi = configJsonObj.getString("MOSTPOPULARAPI");
			configVal.VODGetTopCategoriesApi = configJsonObj.getString("TOPCATEGORIESAPI");
			configVal.omnitureAccount = configJsonObj.getString("OMNITURE");
			configVal.omnitureDC=configJsonObj.getString("OMNITUREDC");


            configVal.addToMovieCartApi = configJsonObj.getString("ADDTOMOVIECARTAPI");
            configVal.removeFromMovieCartAPI = configJsonObj.getString("REMOVEFROMMOVIECARTAPI");
            configVal.channelInfoAPI = configJsonObj.getString("CHANNELINFOAPI");
            configVal.epgMoreEpisodesAPI = configJsonObj.getString("EPGMOREEPISODESAPI");
            
          //Configs for Create ID/Forgot Optimum ID/Forgot Optimum Password
            configVal.CreateOptID= configJsonObj.getString("CREATEOPTID");
            configVal.ForgotOptID= configJsonObj.getString("FORGOTOPTID");
            configVal.ForgotOptPasswd= configJsonObj.getString("FORGOTOPTPASSWD");
	
            configVal.epgUpdatedLogoSmall = configJsonObj.getString("EPGSMALLUPDATEDNETWORKLOGOAPI");
            configVal.epgUpdatedLogoLarge = configJsonObj.getString("EPGLARGEUPDATEDNETWORKLOGOAPI");
			// For You api
            configVal.forYouApi=configJsonObj.getString("FORYOUAPI");
        	// feedbacks
			configVal.feedbackAPI=configJsonObj.getString("FEEDBACKAPI");
			// logo timestamp
			configVal.logoTimeStamp = configJsonObj.getString("DEFAULTLOGOTIMESTAMP");
			// disabled messages
			configVal.dvrDisabledMsg = configJsonObj.getString("DVRDISABLEDMSG");
			configVal.remoteDisabledMsg = configJsonObj.getString("REMOTEDISABLEDMSG");
			configVal.recordDisabledMsg = configJsonObj.getString("RECORDDISABLEDMSG");

			
			//Nuance voice settings
            configVal.setNuancePort(configJsonObj.optInt("NUANCEPORT", 0));
            configVal.setNuanceAppName(configJsonObj.getString("NUANCEAPPNAME"));
            configVal.setRoviCustID(configJsonObj.getString("ROVICUSTID"));
            configVal.setNuanceHost(configJsonObj.getString("NUANCEHOST"));		
			configVal.setNuanceAppID(configJsonObj.getString("NUANCEAPPID"));
			configVal.setNuanceAppKey(configJsonObj.getString("NUANCEAPPKEY"));
			configVal.setForyouVODImagesApi(configJsonObj.getString("FORYOUVODIMAGESAPI"));
			                      
			// optString with a default keeps this flag optional, so a response without the key
			// stores "N".
			configVal.setIsForyouVodRedirection(configJsonObj.optString("ISFORYOUVODIMAGEREDIRECTENABLED", "N"));
			configVal.setVoiceSearchUnableToUnderstand(configJsonObj.getString("VSUNABLETOUNDERSTAND"));
			configVal.setVoiceSearchNoResuts(configJsonObj.getString("VSNORESULTS"));
			configVal.setIsSapOptionsDisplay(configJsonObj.getString("SAPOPTIONSDISPLAY"));
			configVal.setSAPDisplayOptions(configJsonObj.getString("SAPOPTIONS"));
            configVal.setSupportAppURL(configJsonObj.getString("OPTIMUMSUPPORTAPP"));
			configVal.setServiceLink(configJsonObj.getString("OPTIMUMSERVICEURL"));
            
			//crashlytics
			configVal.isCrashlyticsEnabled=configJsonObj.optString("ISCRASHLYTICSENABLED");
			configVal.crashlyticsAppId=configJsonObj.optString("CRASHLYTICSAPPID");

			// The object is handed to the caller only at this point, so a caller never receives a
			// partly filled result.
			values = configVal;

		} else {
			Logging.p("Config Json response failure");
		}
	} catch (Exception e) {
		// This single catch covers decode, decrypt, charset, JSON and key errors alike. Each is
		// logged under the login module, and the method falls through to return null.
		Logging.p("error on configjSON data");
		Logging.exceptionLogger("parse", e,
				OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.LOGIN);
		
		Logging.e(TAG, "Example Exception", e.getMessage());
	}
	return values;
}
}
