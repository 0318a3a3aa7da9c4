/*
 * Fetches the set-top box paired with the logged-in user and returns it as LoadPairingData. It
 * appends auth token, user, action=loadpairing and the shared request parameters to the stored
 * IOGOAPI address. It then posts a JSON body holding method LOADPAIRING, a params array with only
 * the auth token, and id 1. From the reply it reads the status code and description under
 * error.MobileResponse and the serial number from the first STB_Pair entry's STBDevice.
 */
package com.midarix.optimum2.sax.parser;

import android.content.Context;
import android.content.SharedPreferences;

import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.pojo.LoadPairingData;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.utility.URLParamEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parser Class to parse the response that is sent from the Server for the
 * load pairing call.
 * 
 */

public class LoadPairingParser {

	/**
	 * Loads the set top box paired with the user.
	 * 
	 * @param contextPairStb
	 */

	public static LoadPairingData loadPairedStb(Context contextPairStb) {

		final String TAG_CLASS = LoadPairingParser.class.getSimpleName();

		// Returned unfilled when the IOGOAPI address is not stored or the post yields no response.
		LoadPairingData loadPairingData = new LoadPairingData();
		JSONObject jObjPairStbVals = null;

		SharedPreferences settings = contextPairStb.getSharedPreferences(
				"optimum", Context.MODE_PRIVATE);
		String url = settings.getString("IOGOAPI", null);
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
			sbUrl.append("loadpairing");
			sbUrl.append("&");
			sbUrl.append(Utils.requestURLParams);

			url += sbUrl.toString();

			if (authToken != null) {

				try {
					jObjPairStbVals = new JSONObject();

					jObjPairStbVals.put("method", "LOADPAIRING");

					JSONObject jObjParams = new JSONObject();
					jObjParams.put("AuthToken", authToken);

					JSONArray jArrParams = new JSONArray();
					jArrParams.put(jObjParams);

					jObjPairStbVals.put("params", jArrParams);

					jObjPairStbVals.put("id", 1);

					Logging.d(TAG_CLASS, "loadPairedStb",
							"Load pairing Post Body "
									+ jObjPairStbVals.toString());

					// The elapsed time is logged only when a response arrives.
					long loadPairingTime = Logging.startTime(TAG_CLASS);
					Logging.p("Load pairing url called");
					String pairStbJsonResponse = Utils.getPostRespAsString(
							jObjPairStbVals.toString(), url, "application/json");

					if (pairStbJsonResponse != null) {
						Logging.p("Load pairing response received and sent to parser");

						Logging.endTime(TAG_CLASS, loadPairingTime);

						Logging.d(TAG_CLASS, "loadPairedStb",
								"pairStbJsonResponse : "
										+ pairStbJsonResponse);

						JSONObject jObjResp = new JSONObject(
								pairStbJsonResponse);
						// Any missing key from here on makes org.json throw, and the catch block
						// logs it. Fields assigned before the throw stay set, so a reply with a
						// MobileResponse but no result keeps its code and description while
						// serialNumb stays unset.
						JSONObject jObjStatus = jObjResp.getJSONObject(
								"error").getJSONObject("MobileResponse");

						// Set the Status code and message

						loadPairingData.code = jObjStatus
								.getString("StatusCode");
						loadPairingData.description = jObjStatus
								.getString("StatusDescription");

						JSONObject jObjResult = jObjResp
								.getJSONObject("result");
						// Only the first pairing is read; an empty STB_Pair array throws and
						// leaves serialNumb unset.
						JSONObject jObjPairArray = jObjResult.getJSONArray(
								"STB_Pair").getJSONObject(0);

						JSONObject jObjStbDevice = jObjPairArray
								.getJSONObject("STBDevice");

						// Set the SerialNumb
						loadPairingData.serialNumb = jObjStbDevice
								.getString("SerialNumber");

						Logging.p("Load pairing response parsing complete");
						Logging.i(TAG_CLASS, " loadPairingData ",
								loadPairingData.serialNumb);
					}
				} catch (Exception ex) {
					Logging.e(TAG_CLASS, "loadPairedStb", "Exception: ", ex);
					// The AuthToken value is masked as *** in both the logged URL and the logged
					// request body.
					Logging.exceptionLogger("loadPairedStb", ex, OptimumConstants.LOGGING_LEVEL.ERROR,
							OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.STB_PAIRING, url.replaceAll("AuthToken=[^&]*", "AuthToken=***"),
							jObjPairStbVals.toString().replaceAll("\"AuthToken\":\"[^\"]*\"", "\"AuthToken\":\"***\""));
				}
			}
		}
		return loadPairingData;
	}
}
