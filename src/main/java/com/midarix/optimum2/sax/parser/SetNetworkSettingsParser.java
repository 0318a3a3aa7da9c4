/*
 * Sends the user's settings to a server as an XML POST and reads back a status code and message.
 * saveSettings builds the request URL from stored preferences, asks buildPostRequest for a body
 * for one setting type, posts it through Utils, and parses the first Status element of the reply
 * into a Status object. parseSetNetworkResponse does the same parsing for a reply obtained
 * elsewhere. buildPostRequest reads values from shared preferences and from static fields of many
 * other classes at call time, so those fields must already hold the values to send. Parse and
 * build failures are caught and logged, and turned into an empty Status or a null body.
 */
package com.midarix.optimum2.sax.parser;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.common.LoadDataTVtoGoRecentlyVisited;
import com.midarix.optimum2.domain.InitialCheckConstants;
import com.midarix.optimum2.domain.InitialCheckEnum;
import com.midarix.optimum2.dvr.SetRecordingOptionsCollection;
import com.midarix.optimum2.epg.EPGGRIDActivity;
import com.midarix.optimum2.episode.EpisodeMoreInfo;
import com.midarix.optimum2.moreinfo.STBHelper;
import com.midarix.optimum2.pojo.Status;
import com.midarix.optimum2.settings.ParentalSettingsHome;
import com.midarix.optimum2.settings.SettingsLists;
import com.midarix.optimum2.settings.SettingsUtils;
import com.midarix.optimum2.tvtogo.RecentlyTvToGoViewedAdapter;
import com.midarix.optimum2.tvtogo.TvToGoActivity;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.OptimumSupportDialogFragment;
import com.midarix.optimum2.utility.Utils;
import com.midarix.unity.android.OptimumApplication;

import de.wurstgranulat.android.utils.xml.XmlUtil;

import java.io.StringReader;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Holds only static methods and no instance state; every value sent is read fresh from preferences
 * and other classes' static fields on each call.
 */
public class SetNetworkSettingsParser {
	
	private static final String TAG = SetNetworkSettingsParser.class.getSimpleName();
	
	/**
	 * Parses an XML reply and copies Code and Message from the first Status element below the root
	 * into a new Status. getElementsByTagName searches descendants only, so a reply whose root
	 * element is itself Status yields an empty Status. A null or malformed response throws inside
	 * the try and is logged together with the raw response, and the empty Status is still
	 * returned.
	 */
	public static Status parseSetNetworkResponse(String response)
	{
		// Returned as is when no Status element is found or parsing fails, so callers must handle
		// an unset code and message.
		Status statusVO = new Status();
		
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Entity references are kept as reference nodes instead of being replaced by their
		// replacement text.
		dbf.setExpandEntityReferences(false);
		try{
			DocumentBuilder builder = dbf.newDocumentBuilder();
			// trim matters because the parser rejects any whitespace before an XML declaration at
			// the start of the text.
			Document document = builder.parse(new InputSource(new StringReader(response.trim())));
			org.w3c.dom.Element root = document.getDocumentElement();
			// Only the first match is read; any later Status elements are ignored.
			NodeList nList = root.getElementsByTagName("Status");
		   	if(nList!=null && nList.getLength()>0){
		   		org.w3c.dom.Element eleStatus = (org.w3c.dom.Element)nList.item(0);
		   		statusVO.setCode(Utils.getValueFromElement(eleStatus,"Code"));
		   		statusVO.setMessage(Utils.getValueFromElement(eleStatus,"Message"));
		   	}
		}
		catch(Exception ex){
			Logging.e(TAG, "saveSettings", ex.getMessage(), ex);
			// The full response text is attached to this log entry.
			Logging.exceptionLogger("parse setting respnse",ex,OptimumConstants.LOGGING_LEVEL.ERROR,OptimumConstants.THREAD_INFO.BACKGROUND_THREAD,ModuleId.SETTINGS,response);
		}
		return statusVO;
	}
	 
	
	/**
	 * Save settings of the given type to the server
	 * @param nwContext - Network Context
	 * @param settingType - Type of settings to send
	 * @return Status VO
	 */
	public static Status saveSettings(Context nwContext,String settingType){
		
		// Stays empty when the API URL preference is missing, when no body can be built, when the
		// post returns null, or when the reply cannot be parsed.
		Status statusVO = new Status();
		String url=null,strPostXml=null,strSettingsResp=null;
		
		// Credentials for the URL come from the preferences file named "optimum", while
		// buildPostRequest reads its root attributes from the file named by
		// InitialCheckEnum.PREF_NAMES, so the URL and the body can carry values from two different
		// stores.
		SharedPreferences settings = nwContext.getSharedPreferences("optimum", Context.MODE_PRIVATE);
		String urlPre=settings.getString("SetNetworkSettingsAPI", null);
		 
		// Without a stored endpoint no request is made at all.
		if(urlPre!=null){
			// Missing entries become empty strings, so the query still carries every parameter
			// name.
			String strUserName = settings.getString("logged_in_username", "");
			String authToken = settings.getString("user_auth_token", "");
			String homeId = settings.getString("home_id", "");
			String truXId = settings.getString("enhanced_hub_id", "");
			String requestURLParams	= Utils.requestURLParams;
			// Only the user name and token pass through Uri.encode; homeId and hubId are inserted
			// as stored, and the shared Utils.requestURLParams string is appended last. For
			// example a user name "a b" becomes optimum_id=a%20b.
			url = urlPre+"?optimum_id="+Uri.encode(strUserName)+"&AuthToken="+Uri.encode(authToken)+"&" +
					"homeId="+homeId+"&hubId="+truXId+"&"+requestURLParams;
		
			// settingType picks the section that goes into the body; see buildPostRequest for how
			// each value is matched.
			strPostXml=buildPostRequest(settingType);
			// Only the body length is logged here, which keeps the AuthToken attribute of the body
			// out of this log line.
			Logging.i(TAG, "Settings", " strPostXml length : "+(strPostXml!=null ? strPostXml.length() : 0));
			
			if(strPostXml!=null){
				
				// Posted with content type application/xml; a null result skips parsing and leaves
				// the Status empty.
				strSettingsResp =  Utils.getPostRespAsString(strPostXml,url, "application/xml");
				Logging.i(TAG, "Post Response", "Value : "+strSettingsResp);
				
				if(strSettingsResp!=null){
					 // Same parsing as parseSetNetworkResponse, repeated inline, so a change to
					 // one should be mirrored in the other.
					 DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
					 dbf.setExpandEntityReferences(false);
					 try{
				   	 	DocumentBuilder builder = dbf.newDocumentBuilder();
				   	 	Document document = builder.parse(new InputSource(new StringReader(strSettingsResp.trim())));
				   		org.w3c.dom.Element root = document.getDocumentElement();
					   	NodeList nList = root.getElementsByTagName("Status");
					   	if(nList!=null && nList.getLength()>0){
					   		org.w3c.dom.Element eleStatus = (org.w3c.dom.Element)nList.item(0);
					   		statusVO.setCode(Utils.getValueFromElement(eleStatus,"Code"));
					   		statusVO.setMessage(Utils.getValueFromElement(eleStatus,"Message"));
					   	}
					 }
					 catch(Exception ex){
						Logging.e(TAG, "saveSettings", ex.getMessage(), ex);
						// Masks the token before logging. The first pattern turns
						// "AuthToken=abc&homeId=1" into "AuthToken=***&homeId=1"; the second turns
						// the body attribute AuthToken="abc" into AuthToken="***", matching only a
						// double-quoted attribute value.
						Logging.exceptionLogger("saveSettings",ex,OptimumConstants.LOGGING_LEVEL.ERROR,OptimumConstants.THREAD_INFO.BACKGROUND_THREAD,ModuleId.SETTINGS,url.replaceAll("AuthToken=[^&]*", "AuthToken=***"),strPostXml.replaceAll("AuthToken=\"[^\"]*\"", "AuthToken=\"***\""));
					 }
				}				
			}
		}
		
		return statusVO;
	}
	
	/**
	 * Builds the request body for one setting type as an XML string, or returns null if building
	 * throws. The root element always carries optimumid, home_id, device_id and AuthToken
	 * attributes, and the section below it depends on settingType. The type is compared with ==
	 * against string literals, so only a literal or other interned instance of
	 * "setNetworkSettingsSeriesRecording", "setNetworkSettingsOthers",
	 * "setNetworkSettingsParentalControls" or "setNetworkSettingsFavorites" selects its branch;
	 * any other value falls to the last branch.
	 */
	public static String buildPostRequest(String settingType){
		 
		 // Uses the application context, so this method needs no Context from its caller.
		 SharedPreferences settings = OptimumApplication.getContext().getSharedPreferences(InitialCheckEnum.PREF_NAMES.toString(), Context.MODE_PRIVATE);
		 DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		 
		try {
			 DocumentBuilder db = dbf.newDocumentBuilder();
			 Document settingsDoc = db.newDocument();
			 
			 org.w3c.dom.Element rootElement = settingsDoc.createElement("nbs_get_reponse");
			 // Missing preferences become empty attributes rather than being left out.
			 rootElement.setAttribute("optimumid",settings.getString(InitialCheckEnum.LOGGED_IN_USERNAME.toString(),""));
			 rootElement.setAttribute("home_id",settings.getString(InitialCheckEnum.HOME_ID.toString(),""));
			 rootElement.setAttribute("device_id",settings.getString(InitialCheckEnum.DEVICE_ID.toString(),""));
			 rootElement.setAttribute("AuthToken",settings.getString(InitialCheckEnum.USER_AUTHTOKEN.toString(),""));
			
			 if(settingType == "setNetworkSettingsSeriesRecording"){
					
					 
					 // Adds a Series Recordings section followed by an Episode Recordings section.
					 // Both helpers always return an element, so both sections are sent even when
					 // their option objects are null, then holding only the type attribute.
					 org.w3c.dom.Element seriesRecordingElement=getSeriesRecordingValues(settingsDoc);
					 if(seriesRecordingElement!=null) { 
						 rootElement.appendChild(seriesRecordingElement);
					 }
					
					 org.w3c.dom.Element episodesRecordingElement=getEpisodeRecordingValues(settingsDoc);
					 if(episodesRecordingElement!=null){
						 rootElement.appendChild(episodesRecordingElement);
					 }
					 
			 }else if(settingType == "setNetworkSettingsOthers"){
				 	// The Other section always carries CC, SECONDARY_AUDIO_ON_OFF and
				 	// SECONDARY_AUDIO_LANG from the SettingsUtils fields as held at call time;
				 	// each further setting below is added only when its flag is set.
				 	org.w3c.dom.Element settingsPurchaseElement = settingsDoc.createElement("settings");
					settingsPurchaseElement.setAttribute("type","Other");
	
					org.w3c.dom.Element ccOnOff = settingsDoc.createElement("setting");
					ccOnOff.setAttribute("name","CC");
					ccOnOff.setAttribute("group","device");
					org.w3c.dom.Element ccVal = settingsDoc.createElement("value");
					ccVal.appendChild(settingsDoc.createTextNode(SettingsUtils.closedCaptioning));
					ccOnOff.appendChild(ccVal);
					settingsPurchaseElement.appendChild(ccOnOff);
					
					
					org.w3c.dom.Element sapOnOff = settingsDoc.createElement("setting");
					sapOnOff.setAttribute("name","SECONDARY_AUDIO_ON_OFF");
					sapOnOff.setAttribute("group","optimumid");
					org.w3c.dom.Element sapVal = settingsDoc.createElement("value");
					sapVal.appendChild(settingsDoc.createTextNode(SettingsUtils.sapDescription));
					sapOnOff.appendChild(sapVal);
					settingsPurchaseElement.appendChild(sapOnOff);
					
					org.w3c.dom.Element sapLan = settingsDoc.createElement("setting");
					sapLan.setAttribute("name","SECONDARY_AUDIO_LANG");
					sapLan.setAttribute("group","optimumid");
					org.w3c.dom.Element sapLanVal = settingsDoc.createElement("value");
					sapLanVal.appendChild(settingsDoc.createTextNode(SettingsUtils.secondary_audio_lang));
					sapLan.appendChild(sapLanVal);
					settingsPurchaseElement.appendChild(sapLan);
					
					
					
					org.w3c.dom.Element settingsAutoWifiName = settingsDoc.createElement("setting");
					settingsAutoWifiName.setAttribute("name","WIFI_OPTOUT");
					settingsAutoWifiName.setAttribute("group","device");
					 // WIFI_OPTOUT is sent only after the do-not-show flag is set. Its first value
					 // is always the logged-in user name from preferences, followed by one value
					 // per entry in Utils.wifiList; a list of "a" and "b" gives the values name,
					 // a, b. A null or empty list sends the user name alone.
					 if(Utils.isDoNotShowMeAgainClicked ){
					 	int length = 0;
					 	if(Utils.wifiList != null) 
					 	{
					 	  length = Utils.wifiList.size();
					 	}
					 		if(length ==0)
					 		{
					 			org.w3c.dom.Element settingsAutoWifiValue = settingsDoc.createElement("value");
					 			settingsAutoWifiValue.appendChild(settingsDoc.createTextNode(settings.getString("logged_in_username","")));
					 			settingsAutoWifiName.appendChild(settingsAutoWifiValue);
					 		}else{
					 			
					 			org.w3c.dom.Element settingsAutoWifiValue = settingsDoc.createElement("value");
					 			settingsAutoWifiValue.appendChild(settingsDoc.createTextNode(settings.getString("logged_in_username","")));
					 			settingsAutoWifiName.appendChild(settingsAutoWifiValue);
					 			
					 			for (String user : Utils.wifiList) 
					 			{
					 				org.w3c.dom.Element settingsAutoWifiValues = settingsDoc.createElement("value");
					 				settingsAutoWifiValues.appendChild(settingsDoc.createTextNode(user));
					 				settingsAutoWifiName.appendChild(settingsAutoWifiValues);
					 			}
					 		}
					
					 	settingsPurchaseElement.appendChild(settingsAutoWifiName);
					 }

					
					// The value is the preference keyed by
					// InitialCheckConstants.showStubMessageValue, or "yes" when that key is
					// absent.
					if(Utils.stubAlertShown){
					
						
						org.w3c.dom.Element settingsStubMessageShown = settingsDoc.createElement("setting");
						settingsStubMessageShown.setAttribute("name","STB_RENAME_ALERT_SHOWN");
						settingsStubMessageShown.setAttribute("group","optimumid");
					
							org.w3c.dom.Element settingsStubMessageShownValue = settingsDoc.createElement("value");
							settingsStubMessageShownValue.appendChild(settingsDoc.createTextNode(settings.getString(InitialCheckConstants.showStubMessageValue,"yes")));
							settingsStubMessageShown.appendChild(settingsStubMessageShownValue);
							settingsPurchaseElement.appendChild(settingsStubMessageShown);
							
					}	
					
					// The value is the preference keyed by InitialCheckConstants.showAlertValue,
					// or "yes" when that key is absent.
					if(Utils.ccAlertShown){ 
				 	
						
						org.w3c.dom.Element settingsCCAlertShown = settingsDoc.createElement("setting");
						settingsCCAlertShown.setAttribute("name","CC_ALERT_SHOWN");
						settingsCCAlertShown.setAttribute("group","optimumid");
						
							org.w3c.dom.Element settingsCCAlertShownValue = settingsDoc.createElement("value");
							settingsCCAlertShownValue.appendChild(settingsDoc.createTextNode(settings.getString(InitialCheckConstants.showAlertValue,"yes")));
							settingsCCAlertShown.appendChild(settingsCCAlertShownValue);
							settingsPurchaseElement.appendChild(settingsCCAlertShown);
							
					 
				 	}
					
					if(EPGGRIDActivity.outOfHomeGuideStreamingShown)
					{
						
						org.w3c.dom.Element settingsEpgGuideOohHintShown = settingsDoc.createElement("setting");
						settingsEpgGuideOohHintShown.setAttribute("name","EPG_GUIDE_OOH_HINT_SHOWN");
						settingsEpgGuideOohHintShown.setAttribute("group","optimumid");
						
						org.w3c.dom.Element settingsEpgGuideOohHintShownValue = settingsDoc.createElement("value");
						// Reads the preference whose key is the literal "yes"; when that key is
						// absent the text is "yes" or "no" taken from
						// SettingsUtils.epgGuideOohHintShown.
						settingsEpgGuideOohHintShownValue.appendChild(settingsDoc.createTextNode(settings.getString("yes",SettingsUtils.epgGuideOohHintShown?"yes":"no")));
						settingsEpgGuideOohHintShown.appendChild(settingsEpgGuideOohHintShownValue);
						settingsPurchaseElement.appendChild(settingsEpgGuideOohHintShown);
					}
						
						
						
					// Any one of the three flags adds the setting; its value is the preference
					// keyed "false", or "true" when that key is absent.
					if(EpisodeMoreInfo.isDonotShowClicked || TvToGoActivity.isDonotShowClicked || OptimumSupportDialogFragment.mImageChecked )
					{
							
							org.w3c.dom.Element settingsTVtoGoConfName = settingsDoc.createElement("setting");
							settingsTVtoGoConfName.setAttribute("name","TVTOGO_CONFIRMATION_OPTOUT");
							settingsTVtoGoConfName.setAttribute("group","optimumid");
							org.w3c.dom.Element settingsTVtoGoValue = settingsDoc.createElement("value");
							settingsTVtoGoValue.appendChild(settingsDoc.createTextNode(settings.getString("false","true")));
							settingsTVtoGoConfName.appendChild(settingsTVtoGoValue);
							settingsPurchaseElement.appendChild(settingsTVtoGoConfName);					
					}
					
					
					if(InitialCheckConstants.isSearchIntroHintMsgShown){
						
					
							org.w3c.dom.Element homeSearchIntroHintMessageShown = settingsDoc.createElement("setting");
							homeSearchIntroHintMessageShown.setAttribute("name","SEARCH_INTRO_HINT_SHOWN");
							homeSearchIntroHintMessageShown.setAttribute("group","optimumid");
								org.w3c.dom.Element homeSearchIntroHintMessageShownValue = settingsDoc.createElement("value");
								
								// The value is the preference keyed "yes", or "yes" when that key
								// is absent.
								homeSearchIntroHintMessageShownValue.appendChild(settingsDoc.createTextNode(settings.getString("yes","yes")));
								homeSearchIntroHintMessageShown.appendChild(homeSearchIntroHintMessageShownValue);
								settingsPurchaseElement.appendChild(homeSearchIntroHintMessageShown);
								
					}
					// Uses the same value lookup as the intro hint above.
					if(InitialCheckConstants.isSearchInstructionalHintMsgShown){
						
						
						
						org.w3c.dom.Element searchInstructionalHintMessageShown = settingsDoc.createElement("setting");
						searchInstructionalHintMessageShown.setAttribute("name","SEARCH_INSTRUC_HINT_SHOWN");
						searchInstructionalHintMessageShown.setAttribute("group","optimumid");
							org.w3c.dom.Element searchInstructionalHintMessageShownValue = settingsDoc.createElement("value");
							searchInstructionalHintMessageShownValue.appendChild(settingsDoc.createTextNode(settings.getString("yes", "yes")));
							searchInstructionalHintMessageShown.appendChild(searchInstructionalHintMessageShownValue);
							settingsPurchaseElement.appendChild(searchInstructionalHintMessageShown);
					}
					
												
						
						// The element is created every time but appended only when one of the two
						// flags below is set.
						org.w3c.dom.Element settingsTVtoGoRecentlyVisitedName = settingsDoc.createElement("setting");
						settingsTVtoGoRecentlyVisitedName.setAttribute("name","TVTOGO_RECENTLY_VISITED");
						settingsTVtoGoRecentlyVisitedName.setAttribute("group","optimumid");
						// With items, values are written newest first by walking the list
						// backwards, so a list A, B, C gives C, B, A, each name HTML-encoded
						// first. With a null or empty list a single empty value is sent and logged
						// as the clear case.
						if(LoadDataTVtoGoRecentlyVisited.recentlyVisitedHavingData || RecentlyTvToGoViewedAdapter.clearRecentlyVisitedisSelected)
						{	
							if(Utils.recentlyVisitedAppList != null  && Utils.recentlyVisitedAppList.size() !=0 )
							{
								/* Loop from the end so as to arrange in recently viewed order */
								for(int i = Utils.recentlyVisitedAppList.size() - 1; i >= 0 ; i--)
								{
									String recentViewedAppList = Utils.recentlyVisitedAppList.get(i);
									org.w3c.dom.Element  settingsTVtoGoRecentlyVisitedValues = settingsDoc.createElement("value");
									settingsTVtoGoRecentlyVisitedValues.appendChild(settingsDoc.createTextNode(TextUtils.htmlEncode(recentViewedAppList)));
									settingsTVtoGoRecentlyVisitedName.appendChild(settingsTVtoGoRecentlyVisitedValues);
									Logging.i(TAG, "buildPostRequest for TVTOGO Recently Visited ", recentViewedAppList);
								}
							}
							else 
							{
								String clearRecentlyVisited = "";
								org.w3c.dom.Element  settingsTVtoGoClearRecentlyVisitedValues = settingsDoc.createElement("value");
								settingsTVtoGoClearRecentlyVisitedValues.appendChild(settingsDoc.createTextNode(clearRecentlyVisited));
								settingsTVtoGoRecentlyVisitedName.appendChild(settingsTVtoGoClearRecentlyVisitedValues);
								Logging.i(TAG, "buildPostRequest for TVTOGO Recently Visited - clear recently visited is selected", "no value");
							}
							settingsPurchaseElement.appendChild(settingsTVtoGoRecentlyVisitedName);
					}
					rootElement.appendChild(settingsPurchaseElement);
				 
			 }else if(settingType == "setNetworkSettingsParentalControls"){
				 	// The Parental Controls section holds PC_PIN, the optional blocked channel,
				 	// content and rating lists, then PC_ON_OFF and PC_BLOCK_TITLE_ON_OFF, in that
				 	// order.
				 	org.w3c.dom.Element settingsParentalElement = settingsDoc.createElement("settings");
					settingsParentalElement.setAttribute("type","Parental Controls");
				 
				 	org.w3c.dom.Element settingdInnerParentalControls = settingsDoc.createElement("setting");
					settingdInnerParentalControls.setAttribute("name","PC_PIN");
					settingdInnerParentalControls.setAttribute("group","device");
					
					org.w3c.dom.Element settingValueParentalControls = settingsDoc.createElement("value");
					// A confirmed PIN from ParentalSettingsHome takes precedence over
					// SettingsUtils.parentalPin; with both null the value element is sent empty.
					if(ParentalSettingsHome.confirmedPin!=null){
						settingValueParentalControls.appendChild(settingsDoc.createTextNode(ParentalSettingsHome.confirmedPin));
					}
					else if(SettingsUtils.parentalPin!=null){
						settingValueParentalControls.appendChild(settingsDoc.createTextNode(SettingsUtils.parentalPin));
					}
					
					settingdInnerParentalControls.appendChild(settingValueParentalControls); 
					settingsParentalElement.appendChild(settingdInnerParentalControls);
	
					// A null list leaves the setting out, while an empty non-null list sends the
					// setting with no values.
					if(SettingsLists.newList != null){		
						
						org.w3c.dom.Element settingsInnerChannel = settingsDoc.createElement("setting");
						settingsInnerChannel.setAttribute("name","PC_BLOCKED_CHANNELS");
						settingsInnerChannel.setAttribute("group","device");
						
						// One value per channel, taken from getChannnelName in list order.
						for (int i = 0; i < SettingsLists.newList.size(); i++) {
							String callSign = SettingsLists.newList.get(i).getChannnelName();
							
							org.w3c.dom.Element settingsValChannel = settingsDoc.createElement("value");
							settingsValChannel.appendChild(settingsDoc.createTextNode(callSign));
							settingsInnerChannel.appendChild(settingsValChannel);
						}
						
						settingsParentalElement.appendChild(settingsInnerChannel);
					}
					
					
					// Follows the same null and empty rule as the channels; the values are the
					// item titles.
					if(SettingsLists.contents != null){
						
						org.w3c.dom.Element settingsInnerContent = settingsDoc.createElement("setting");
						settingsInnerContent.setAttribute("name","PC_BLOCKED_BY_CONTENT");
						settingsInnerContent.setAttribute("group","device");
						for (int i = 0; i < SettingsLists.contents.size(); i++) {
							String content = SettingsLists.contents.get(i).getTitle();
							
							org.w3c.dom.Element settingsValContent = settingsDoc.createElement("value");
							settingsValContent.appendChild(settingsDoc.createTextNode(content));
							settingsInnerContent.appendChild(settingsValContent);
						}
						settingsParentalElement.appendChild(settingsInnerContent);
					}
					
				
					
					// Ratings follow the same rule and also use getTitle.
					if(SettingsLists.ratings != null){
						
						org.w3c.dom.Element settingsInnerRating = settingsDoc.createElement("setting");
						settingsInnerRating.setAttribute("name","PC_BLOCKED_BY_RATINGS");
						settingsInnerRating.setAttribute("group","device");
						for (int i = 0; i < SettingsLists.ratings.size(); i++) {
							String rating = SettingsLists.ratings.get(i).getTitle();
							
							org.w3c.dom.Element settingsValRating = settingsDoc.createElement("value");
							settingsValRating.appendChild(settingsDoc.createTextNode(rating));
							settingsInnerRating.appendChild(settingsValRating);
						}
						
						settingsParentalElement.appendChild(settingsInnerRating);
					}
			
					org.w3c.dom.Element settingsPinOnOff = settingsDoc.createElement("setting");
					settingsPinOnOff.setAttribute("name","PC_ON_OFF");
					settingsPinOnOff.setAttribute("group","device");
					org.w3c.dom.Element settingsValPinOnOff = settingsDoc.createElement("value");
					// The text is ParentalSettingsHome.ParentalSet as currently held.
					settingsValPinOnOff.appendChild(settingsDoc.createTextNode(ParentalSettingsHome.ParentalSet));
					settingsPinOnOff.appendChild(settingsValPinOnOff);
					settingsParentalElement.appendChild(settingsPinOnOff);
					
					
					
					org.w3c.dom.Element settingsHideBlocked = settingsDoc.createElement("setting");
					settingsHideBlocked.setAttribute("name","PC_BLOCK_TITLE_ON_OFF");
					settingsHideBlocked.setAttribute("group","device");
					org.w3c.dom.Element settingValHideBlocked = settingsDoc.createElement("value");
					settingValHideBlocked.appendChild(settingsDoc.createTextNode(ParentalSettingsHome.HideBlockState));
					settingsHideBlocked.appendChild(settingValHideBlocked);
					settingsParentalElement.appendChild(settingsHideBlocked);			
					
					rootElement.appendChild(settingsParentalElement);
				 
			 }
			 else if(settingType == "setNetworkSettingsFavorites"){
					// The size check passes for every non-null map, so the section is sent
					// whenever favoritesMap exists, even when it holds no entries.
					if(SettingsUtils.favoritesMap != null && SettingsUtils.favoritesMap.size() >=0 ){

						org.w3c.dom.Element settingsOuterElement = settingsDoc.createElement("settings");
						settingsOuterElement.setAttribute("type","Favorites");
						 
						org.w3c.dom.Element settingInnerElement = settingsDoc.createElement("setting");
						settingInnerElement.setAttribute("name","Favorite_Callsigns");
						settingInnerElement.setAttribute("group","optimumid");
								
						// Sends the map's keys, whereas the fallback branch below sends
						// newFavMap's values, so the callsign text comes from keys here and from
						// values there.
						Iterator<String> itrFavChnName=SettingsUtils.favoritesMap.keySet().iterator();
						while (itrFavChnName.hasNext()) {
							String textVal  = itrFavChnName.next();
							Logging.i(TAG, "(String)itrFavChnName.next()) : ", textVal+"");
							org.w3c.dom.Element valElement = settingsDoc.createElement("value");
							// Each name is HTML-encoded before it becomes a text node.
							textVal = TextUtils.htmlEncode(textVal); 
							valElement.appendChild(settingsDoc.createTextNode(textVal));
							settingInnerElement.appendChild(valElement);
						}
						
						settingsOuterElement.appendChild(settingInnerElement);
						rootElement.appendChild(settingsOuterElement);
						
						 
					}
			 }
			 else if(ParentalSettingsHome.newFavMap != null &&  ParentalSettingsHome.newFavMap.size() >=0 ){
					org.w3c.dom.Element settingsOuterElement = settingsDoc.createElement("settings");
					settingsOuterElement.setAttribute("type","Favorites");
					
					org.w3c.dom.Element settingInnerElement = settingsDoc.createElement("setting");
					settingInnerElement.setAttribute("name","Favorite_Callsigns");
		 
					settingInnerElement.setAttribute("group","optimumid");
					Iterator<String> itrFavChnName=ParentalSettingsHome.newFavMap.values().iterator();
					while (itrFavChnName.hasNext()) {
						String textVal  = itrFavChnName.next();
						Logging.i(TAG, "(String)itrFavChnName.next()) : ", textVal+"");
						org.w3c.dom.Element valElement = settingsDoc.createElement("value");
						textVal = TextUtils.htmlEncode(textVal);
						valElement.appendChild(settingsDoc.createTextNode(textVal));
						settingInnerElement.appendChild(valElement);
					}
				
					settingsOuterElement.appendChild(settingInnerElement);
					rootElement.appendChild(settingsOuterElement);
			 }
		     // The root is attached only after all sections are built, giving the document its
		     // single root element.
		     settingsDoc.appendChild(rootElement);
		     
		        	 
		     Logging.i(TAG, "setNetwork1", "request document built");
		     // Any exception while building the document lands in the catch below and yields null,
		     // which saveSettings treats as nothing to send.
		     return XmlUtil.xmlDocumentToString(settingsDoc);
			} catch (Exception e) {
				Logging.e(TAG, "buildPostRequest", e.getMessage(), e);
				Logging.exceptionLogger("buildPostRequest",e,OptimumConstants.LOGGING_LEVEL.ERROR,OptimumConstants.THREAD_INFO.BACKGROUND_THREAD,ModuleId.SETTINGS);
				return null;
			}
	 }

	/**
	 * @return settingsSeriesRecordingElement
	 * Build Series recording values
	 */
	private static org.w3c.dom.Element getSeriesRecordingValues(Document settingsDoc)  {
		
		// Created and returned in every case, so callers never receive null.
		org.w3c.dom.Element settingsSeriesRecordingElement = settingsDoc.createElement("settings");
		settingsSeriesRecordingElement.setAttribute("type","Series Recordings");
		 
		// With no series options, only the typed but empty section is returned.
		if(SetRecordingOptionsCollection.seriesRecordingOptions!=null){
							
			org.w3c.dom.Element settingsInnerSeriesPlayback = settingsDoc.createElement("setting");
			settingsInnerSeriesPlayback.setAttribute("name", "SERIES_PLAYBACK");
			settingsInnerSeriesPlayback.setAttribute("group", "optimumid");
			org.w3c.dom.Element settingsValueSeriesPlayback = settingsDoc.createElement("value");
			
				// SERIES_PLAYBACK uses seriesRecordingAPIVal.playback, a different object from
				// seriesRecordingOptions; when it or its playback is null the value is sent empty.
				// A playback such as "All Rooms (HD & SD)|X" is first reduced to "All Rooms (HD &
				// SD)", then formatted back to that text plus "|" and the DVR-plus serial lookup.
				if( SetRecordingOptionsCollection.seriesRecordingAPIVal!=null && SetRecordingOptionsCollection.seriesRecordingAPIVal.playback != null)
				{
					String reqSeriesParam = SetRecordingOptionsCollection.seriesRecordingAPIVal.playback;
					
					if(reqSeriesParam.contains("All Rooms (HD & SD)"))
					{
						reqSeriesParam = encodeBothRooms(reqSeriesParam);
					}
					settingsValueSeriesPlayback.appendChild(settingsDoc.createTextNode(getPlaybackOptionFormattedValue(reqSeriesParam)));
				}
			settingsInnerSeriesPlayback.appendChild(settingsValueSeriesPlayback);
			settingsSeriesRecordingElement.appendChild(settingsInnerSeriesPlayback);
			
			// Start, stop, save-latest and series option each get a setting element; a null field
			// leaves its value empty but keeps the setting.
			org.w3c.dom.Element settingsInnerSeriesStart = settingsDoc.createElement("setting");
			settingsInnerSeriesStart.setAttribute("name", "SERIES_START");
			settingsInnerSeriesStart.setAttribute("group", "optimumid");
			org.w3c.dom.Element settingsValueSeriesStart = settingsDoc.createElement("value");
			if(SetRecordingOptionsCollection.seriesRecordingOptions.start!=null){
				settingsValueSeriesStart.appendChild(settingsDoc.createTextNode(SetRecordingOptionsCollection.seriesRecordingOptions.start));
			}
			settingsInnerSeriesStart.appendChild(settingsValueSeriesStart);
			settingsSeriesRecordingElement.appendChild(settingsInnerSeriesStart);
 			
			org.w3c.dom.Element settingsInnerSeriesStop = settingsDoc.createElement("setting");
			settingsInnerSeriesStop.setAttribute("name", "SERIES_STOP");
			settingsInnerSeriesStop.setAttribute("group", "optimumid");
			org.w3c.dom.Element settingsValueSeriesStop = settingsDoc.createElement("value");
			if(SetRecordingOptionsCollection.seriesRecordingOptions.stop!=null){
				settingsValueSeriesStop.appendChild(settingsDoc.createTextNode(SetRecordingOptionsCollection.seriesRecordingOptions.stop));
			} 
			settingsInnerSeriesStop.appendChild(settingsValueSeriesStop);
			settingsSeriesRecordingElement.appendChild(settingsInnerSeriesStop);
			
			
			org.w3c.dom.Element settingsInnerSaveLatest = settingsDoc.createElement("setting");
			settingsInnerSaveLatest.setAttribute("name", "SERIES_SAVE_LATEST");
			settingsInnerSaveLatest.setAttribute("group", "optimumid");
			org.w3c.dom.Element settingsValueSeriesSaveLatest = settingsDoc.createElement("value");
			if(SetRecordingOptionsCollection.seriesRecordingOptions.saveOption!=null){
				settingsValueSeriesSaveLatest.appendChild(settingsDoc.createTextNode(SetRecordingOptionsCollection.seriesRecordingOptions.saveOption));
			}
			settingsInnerSaveLatest.appendChild(settingsValueSeriesSaveLatest);
			settingsSeriesRecordingElement.appendChild(settingsInnerSaveLatest);

			
			org.w3c.dom.Element settingsInnerSeriesOpt = settingsDoc.createElement("setting");
			settingsInnerSeriesOpt.setAttribute("name", "SERIES_OPTION");
			settingsInnerSeriesOpt.setAttribute("group", "optimumid");
			org.w3c.dom.Element settingsValueSeriesOpt = settingsDoc.createElement("value");
			if(SetRecordingOptionsCollection.seriesRecordingOptions.seriesOption!=null){
				settingsValueSeriesOpt.appendChild(settingsDoc.createTextNode(SetRecordingOptionsCollection.seriesRecordingOptions.seriesOption));
			}
			settingsInnerSeriesOpt.appendChild(settingsValueSeriesOpt);
			settingsSeriesRecordingElement.appendChild(settingsInnerSeriesOpt);

			
			// DVRPLUS_SERIES_SAVE is added only when seriesRecordingOptions.playback exactly
			// equals one of these three case-sensitive texts; this reads the options object, not
			// the API value used for SERIES_PLAYBACK above.
			if(SetRecordingOptionsCollection.seriesRecordingOptions.playback.equals("HD TV Rooms only")||
				SetRecordingOptionsCollection.seriesRecordingOptions.playback.equals("All rooms in SD")||
				SetRecordingOptionsCollection.seriesRecordingOptions.playback.equals("All Rooms (HD & SD)")){
				
				org.w3c.dom.Element settingsInnerKeepOption = settingsDoc.createElement("setting");
				settingsInnerKeepOption.setAttribute("name", "DVRPLUS_SERIES_SAVE");
				settingsInnerKeepOption.setAttribute("group", "optimumid");
				org.w3c.dom.Element settingsValueSeriesSave = settingsDoc.createElement("value");
				if(SetRecordingOptionsCollection.seriesRecordingOptions.keepOption!=null){
					settingsValueSeriesSave.appendChild(settingsDoc.createTextNode(SetRecordingOptionsCollection.seriesRecordingOptions.keepOption));
				}
				settingsInnerKeepOption.appendChild(settingsValueSeriesSave);
				settingsSeriesRecordingElement.appendChild(settingsInnerKeepOption);

			}
		}
		return settingsSeriesRecordingElement;
	}
	
	/**
	 * @return settingsSeriesRecordingElement
	 * Build Episode recording values
	 */
	private static org.w3c.dom.Element getEpisodeRecordingValues(Document settingsDoc)  {
		
		// Always returned, and holds only its type attribute when episodeRecordingOptions is null,
		// as in the series helper.
		org.w3c.dom.Element settingsSeriesRecordingElement = settingsDoc.createElement("settings");
		settingsSeriesRecordingElement.setAttribute("type","Episode Recordings");
 
		
		if(SetRecordingOptionsCollection.episodeRecordingOptions!=null){
			
			org.w3c.dom.Element settingsInnerSeriesPlayback = settingsDoc.createElement("setting");
			settingsInnerSeriesPlayback.setAttribute("name", "EPISODE_PLAYBACK");
			settingsInnerSeriesPlayback.setAttribute("group", "optimumid");
			org.w3c.dom.Element settingsValueSeriesPlayback = settingsDoc.createElement("value");
			
			// Reduced and formatted as in the series helper: "All Rooms (HD & SD)|X" becomes "All
			// Rooms (HD & SD)|" followed by the DVR-plus serial lookup.
			if(SetRecordingOptionsCollection.episodeRecordingAPIVal!=null && SetRecordingOptionsCollection.episodeRecordingAPIVal.playback != null)
			{
				String reqEpiParam = SetRecordingOptionsCollection.episodeRecordingAPIVal.playback;  
				if(SetRecordingOptionsCollection.episodeRecordingAPIVal.playback.contains("All Rooms (HD & SD)"))
				{
					reqEpiParam = encodeBothRooms(reqEpiParam);
				}
				settingsValueSeriesPlayback.appendChild(settingsDoc.createTextNode(getPlaybackOptionFormattedValue(reqEpiParam)));
			}
			settingsInnerSeriesPlayback.appendChild(settingsValueSeriesPlayback);
			settingsSeriesRecordingElement.appendChild(settingsInnerSeriesPlayback);
				
			org.w3c.dom.Element settingsInnerSeriesStart = settingsDoc.createElement("setting");
			settingsInnerSeriesStart.setAttribute("name", "EPISODE_START");
			settingsInnerSeriesStart.setAttribute("group", "optimumid");
			org.w3c.dom.Element settingsValueSeriesStart = settingsDoc.createElement("value");
			if(SetRecordingOptionsCollection.episodeRecordingOptions.start!=null){
				settingsValueSeriesStart.appendChild(settingsDoc.createTextNode(SetRecordingOptionsCollection.episodeRecordingOptions.start));
			}
			settingsInnerSeriesStart.appendChild(settingsValueSeriesStart);
			settingsSeriesRecordingElement.appendChild(settingsInnerSeriesStart);

			org.w3c.dom.Element settingsInnerSeriesStop = settingsDoc.createElement("setting");
			settingsInnerSeriesStop.setAttribute("name", "EPISODE_STOP");
			settingsInnerSeriesStop.setAttribute("group", "optimumid");
			org.w3c.dom.Element settingsValueSeriesStop = settingsDoc.createElement("value");
			if(SetRecordingOptionsCollection.episodeRecordingOptions.stop!=null){
				settingsValueSeriesStop.appendChild(settingsDoc.createTextNode(SetRecordingOptionsCollection.episodeRecordingOptions.stop));
			}
			settingsInnerSeriesStop.appendChild(settingsValueSeriesStop);
			settingsSeriesRecordingElement.appendChild(settingsInnerSeriesStop);

			// Unlike the series section, DVRPLUS_EPISODE_SAVE is sent for every playback choice,
			// takes its value from keepOptionForEpisodeDVRPlus, and comes before EPISODE_SAVE.
			org.w3c.dom.Element settingsInnerSaveLatest1 = settingsDoc.createElement("setting");
			settingsInnerSaveLatest1.setAttribute("name", "DVRPLUS_EPISODE_SAVE");
			settingsInnerSaveLatest1.setAttribute("group", "optimumid");
			org.w3c.dom.Element settingsValueSeriesSaveLatest1 = settingsDoc.createElement("value");
			if(SetRecordingOptionsCollection.episodeRecordingOptions.keepOptionForEpisodeDVRPlus!=null){
				settingsValueSeriesSaveLatest1.appendChild(settingsDoc.createTextNode(SetRecordingOptionsCollection.episodeRecordingOptions.keepOptionForEpisodeDVRPlus));
			}
			settingsInnerSaveLatest1.appendChild(settingsValueSeriesSaveLatest1);
			settingsSeriesRecordingElement.appendChild(settingsInnerSaveLatest1);
			

			org.w3c.dom.Element settingsInnerSaveLatest = settingsDoc.createElement("setting");
			settingsInnerSaveLatest.setAttribute("name", "EPISODE_SAVE");
			settingsInnerSaveLatest.setAttribute("group", "optimumid");
			org.w3c.dom.Element settingsValueSeriesSaveLatest = settingsDoc.createElement("value");
			if(SetRecordingOptionsCollection.episodeRecordingOptions.keepOption!=null){
				settingsValueSeriesSaveLatest.appendChild(settingsDoc.createTextNode(SetRecordingOptionsCollection.episodeRecordingOptions.keepOption));
			}
			settingsInnerSaveLatest.appendChild(settingsValueSeriesSaveLatest);
			settingsSeriesRecordingElement.appendChild(settingsInnerSaveLatest);
			
		}
		return settingsSeriesRecordingElement;
	}
	
	/**
	 * value suffixes with DVR STB serial number
	 * @param playbackVal name of playback option
	 * @return playbackOption playback option with format
	 */
	private static String getPlaybackOptionFormattedValue(String playbackVal){
		String playbackApiVal = "";
		// Trimming means " HD TV Rooms only " still matches the multi-room check and is sent
		// without the surrounding spaces.
		String s = playbackVal.trim();
		
		if(s != null){
			// The three multi-room texts are matched ignoring case and get the DVR-plus serial;
			// any other text is passed to getSTBSerialNumberForPlayback, so its suffix depends on
			// that name. For example "all rooms in sd" gives "all rooms in sd|" plus the DVR-plus
			// serial, keeping the caller's casing.
			if("HD TV Rooms only".equalsIgnoreCase(s) || "All rooms in SD".equalsIgnoreCase(s) || "All Rooms (HD & SD)".equalsIgnoreCase(s)){
				playbackApiVal = s+"|"+STBHelper.getPlaybackDVRPlusSerialNumber();
			}else{
				playbackApiVal = s+"|"+STBHelper.getSTBSerialNumberForPlayback(s);
			}
		}
		
		return playbackApiVal;
	}
	/**
	 * If the option refers to all rooms, return the all rooms (HD & SD) option text; the ampersand
	 * is escaped once, by the DOM, when the body is written
	 * @param paramBothRooms option from server
	 * @return paramBothRooms the all rooms option
	 */
	private static String encodeBothRooms(String paramBothRooms){
		if(paramBothRooms.contains("All Rooms")){
			// Any value containing "All Rooms" is replaced whole by the fixed option text, so
			// "All Rooms (HD & SD)|serial" becomes "All Rooms (HD & SD)".
			paramBothRooms = "All Rooms (HD & SD)";
		}
		return paramBothRooms;
	}

	/**
	 * Builds a value element as a raw string by concatenation; unlike the DOM path, characters
	 * such as & or < in the text are not escaped.
	 */
	private static String encloseValues(String text) {
		return ("<value>"+text+"</value>");
	}
}
