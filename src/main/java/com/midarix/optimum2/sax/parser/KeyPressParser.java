/*
 * Sends a keypress request for a set-top box and reports the outcome as a Status. The URL is the
 * stored IOGOAPI address plus auth token, user, action=keypress and the shared request parameters.
 * The JSON body holds method KEYPRESS, a one-element params array with device id, auth token,
 * serial number and the indexed key list, and id 1. Only the status code is filled, from the
 * string the post helper returns.
 */
package com.midarix.optimum2.sax.parser;

import android.content.Context;
import android.content.SharedPreferences;

import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.pojo.Status;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.utility.URLParamEncoder;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parser Class to parse the response that is sent from the Server for the
 * keypress call.
 * 
 */

public class KeyPressParser {

	/**
	 * Instance variable to hold the TAG for the class
	 **/
	private static final String TAG = KeyPressParser.class.getSimpleName();

	/**
	 * Posts the key press request and returns its status.
	 * 
	 * @param keyPressCtxt
	 * @param keyList
	 * @param sNumb
	 */

	public static Status keyPressApiStatus(Context keyPressCtxt,
			List<String> keyList, String sNumb) {

		String postBody = "";
		JSONObject jObjKeyPressVals = null;
		Status statusVO = new Status();

		SharedPreferences settings = keyPressCtxt.getSharedPreferences(
				"optimum", Context.MODE_PRIVATE);
		String url = settings.getString("IOGOAPI", null);
		String deviceId = settings.getString(
				"device_id", "");
		String authToken = settings.getString(
				"user_auth_token", "");

		if (url != null) {

			StringBuilder sbUrl = new StringBuilder();

			sbUrl.append("?AuthToken=");
			sbUrl.append(URLParamEncoder.encode(authToken));
			sbUrl.append("&optimum_id=");
			sbUrl.append(URLParamEncoder.encode(settings.getString(
					"logged_in_username", "")));
			sbUrl.append("&action=");
			sbUrl.append("keypress");
			sbUrl.append("&" + Utils.requestURLParams);

			url += sbUrl.toString();

			// Without a serial number nothing is posted, and the Status created above is returned
			// with no code set.
			if (sNumb != null) {
				try {
					jObjKeyPressVals = new JSONObject();

					jObjKeyPressVals.put("method", "KEYPRESS");

					JSONObject jObjParams = new JSONObject();
					jObjParams.put("DeviceId", deviceId);
					jObjParams.put("AuthToken", authToken);
					jObjParams.put("SerialNumber", sNumb);

					JSONArray jArrKeys = new JSONArray();

					// Index records each key's position in keyList, so two keys give Index 0 and
					// 1. KeyName is the btnKeyMap entry for the key; if that lookup yields null,
					// org.json's put leaves KeyName out of that entry.
					for (int i = 0; i < keyList.size(); i++) {
						JSONObject jObjKey = new JSONObject();
						jObjKey.put("KeyName",
								OptimumConstants.btnKeyMap.get(keyList.get(i)));
						jObjKey.put("Index", i);
						jArrKeys.put(jObjKey);
					}

					jObjParams.put("Keys", jArrKeys);

					JSONArray jArrParams = new JSONArray();
					jArrParams.put(jObjParams);

					jObjKeyPressVals.put("params", jArrParams);

					jObjKeyPressVals.put("id", 1);

					postBody = jObjKeyPressVals.toString();

					Logging.i(TAG, "keyPressApiStatus",
							"Key Press API POst Bosy : " + postBody);

					String stCode = Utils.getKeyPressPostRespAsString(postBody,
							url, "application/json");
					statusVO.setCode(stCode);

				} catch (Exception ex) {
					Logging.e(TAG, "keyPressApiStatus", ex);

					// The AuthToken value is replaced by *** in the logged URL, up to the next &,
					// and in the logged JSON body.
					Logging.exceptionLogger(
							"keyPressApiStatus",
							ex,
							OptimumConstants.LOGGING_LEVEL.ERROR,
							OptimumConstants.THREAD_INFO.BACKGROUND_THREAD,
							ModuleId.REMOTE,
							url.replaceAll("AuthToken=[^&]*", "AuthToken=***"),
							postBody.replaceAll("\"AuthToken\":\"[^\"]*\"", "\"AuthToken\":\"***\"")
							);
				}
			}
		}
		return statusVO;
	}

}
