/*
 * Parses a Wi-Fi registration check JSON response into the static fields of AutoWifiPojo instead
 * of returning a value. The response must hold a WifiRegistrationCheck object with a Status code
 * and message, a landing page and three required flags. Any parse or number failure sets the
 * landing page to Home, while fields assigned before the failure keep their new values.
 */
package com.midarix.optimum2.sax.parser;

import android.text.TextUtils;

import com.midarix.optimum2.pojo.AutoWifiPojo;
import com.midarix.optimum2.utility.Logging;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoWifiParser {

	/**
	 * Always returns null; callers read the outcome from AutoWifiPojo. A null response leaves
	 * every field untouched.
	 */
	public String parseAutoWifiResponse(String response) {
				
		Logging.d("AutoWifiParser", "parseAutoWifiResponse json response", "json response"+response);
		
		if (response != null) {
			try {
				JSONObject jObj = new JSONObject(response);
				JSONObject wifiregcheck = jObj.getJSONObject("WifiRegistrationCheck");
				
				JSONObject statusJObj = wifiregcheck.getJSONObject("Status");
				String codeVal = statusJObj.getString("Code");
				Logging.d("AutoWifiParser", "parseAutoWifiResponse json response code value", "json response code value"+codeVal.toString());
				String message = statusJObj.getString("Message");
				Logging.d("AutoWifiParser", "parseAutoWifiResponse json response message value", "json response message value"+message.toString());
				String landingPageVal = wifiregcheck.getString("LandingPage");
				Logging.d("AutoWifiParser", "parseAutoWifiResponse json response landingPageVal value", "json response landingPageVal value"+landingPageVal.toString());
				// required fields; a missing one falls through to the "Home" landing page
				wifiregcheck.getString("isDeviceRegistered");
				wifiregcheck.getString("isCookieExpired");
				wifiregcheck.getString("isSlotAvailable");
				String OneTimeMsg =wifiregcheck.optString("OneTimeMessage","");
				String noDevicesRegistered=wifiregcheck.optString("DevicesRegistered","");
				Logging.d("AutoWifiParser", "parseAutoWifiResponse json response OneTimeMessage value", "OneTimeMessage value"+OneTimeMsg.toString());
				
				// An empty string skips its assignment and keeps whatever the pojo held from an
				// earlier call; a code of "200" becomes the int 200, while a non-numeric code
				// throws NumberFormatException into the generic catch.
				if (!TextUtils.isEmpty(codeVal)) {
					AutoWifiPojo.code = Integer.valueOf(codeVal);
					Logging.d("AutoWifiParser", "parseAutoWifiResponse AutoWifiPojo", "AutoWifiPojo value"+AutoWifiPojo.code);
				}
				if (!TextUtils.isEmpty(message)) {
					AutoWifiPojo.message = message;
					Logging.d("AutoWifiParser", "parseAutoWifiResponse AutoWifiPojo", "AutoWifiPojo value"+AutoWifiPojo.message);
				}
				if (!TextUtils.isEmpty(landingPageVal)) {
					AutoWifiPojo.landingPage = landingPageVal;
					Logging.d("AutoWifiParser", "parseAutoWifiResponse AutoWifiPojo", "AutoWifiPojo landingPage"+AutoWifiPojo.landingPage);
				}
				if (!TextUtils.isEmpty(OneTimeMsg)) {
					AutoWifiPojo.oneTimeMessage = OneTimeMsg;
					Logging.d("AutoWifiParser", "parseAutoWifiResponse AutoWifiPojo", "AutoWifiPojo value"+AutoWifiPojo.oneTimeMessage);
				}
				// DevicesRegistered is optional: absent or empty gives 0, and "3" gives 3.
				if (!TextUtils.isEmpty(noDevicesRegistered)) {
					
					AutoWifiPojo.noDevicesRegistered = Integer.valueOf(noDevicesRegistered);
				}
				else{
					
					AutoWifiPojo.noDevicesRegistered = 0;
				}
				
	}catch (JSONException e) {
				e.printStackTrace();
				AutoWifiPojo.landingPage = "Home";
	}catch(Exception e){
		
		AutoWifiPojo.landingPage = "Home";
	}
			
	}
	return null;
}
}
