/*
 * Pairs the set-top box chosen by list position with this device. pairStbStatus appends auth, user
 * and shared query parameters to the stored IOGOAPI URL. It then posts a PAIRSTB JSON body
 * carrying the box's serial number, device id and auth token, and copies StatusCode and
 * StatusDescription from error.MobileResponse into the returned Status. When the URL or serial is
 * missing, the index is out of range, or any step throws, the Status is returned as newly created.
 */
package com.midarix.optimum2.sax.parser;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.moreinfo.STBHelper;
import com.midarix.optimum2.pojo.Status;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.midarix.unity.android.OptimumApplication;

import org.json.JSONArray;
import org.json.JSONObject;

public class SetPairingParser {
	public static Status pairStbStatus(Context contextPairStb, int selectedStbPosition) {
		String TAG_CLASS = SetPairingParser.class.getSimpleName();
		String url, selectedStbSerialNumber;
		Status statusVO = new Status();

		// Values come from the "optimum" preferences; device id and token default to empty
		// strings.
		SharedPreferences settings = contextPairStb.getSharedPreferences(
				"optimum", Context.MODE_PRIVATE);
		url = settings.getString("IOGOAPI", null);

		String deviceId = settings.getString("device_id", "");
		String authtoken = settings.getString("user_auth_token", "");
		Logging.d(TAG_CLASS, "Set Pairing Parser", "url :" + url);
		// With no stored base URL, no request is made.
		if (url != null) {
			StringBuilder appendUrl = new StringBuilder("");
			appendUrl.append("?AuthToken=");
			appendUrl.append(Uri.encode(authtoken));
			appendUrl.append("&optimum_id=");
			appendUrl.append(Uri.encode(settings.getString("logged_in_username", "")));
			// The token and user name are URI-encoded; the shared request parameters are appended
			// as they are.
			appendUrl.append("&" + Utils.requestURLParams);

			appendUrl.append("&action=");
			appendUrl.append("pairstb");
			url += appendUrl.toString();

			Logging.i(TAG_CLASS, "pairStbStatus", " " + selectedStbPosition);
			// The position must fall within 0 to size-1 of the shared STB list, e.g. position 2
			// with three boxes is accepted and position 3 is not.
			if (STBHelper.stbList != null
					&& selectedStbPosition < STBHelper.stbList.size()
					&& selectedStbPosition >= 0) {
				selectedStbSerialNumber = STBHelper.stbList
						.get(selectedStbPosition).stbSerialNumber;

				if (selectedStbSerialNumber != null) {

					JSONObject jObjPairStbVals = new JSONObject();
					try {
						// Body shape: method PAIRSTB, params as a one-element array holding
						// SerialNumber, DeviceId and AuthToken, and id 1.
						jObjPairStbVals.put("method", "PAIRSTB");

						// Prepare Params Object...
						JSONObject jObjParams = new JSONObject();
						jObjParams.put("SerialNumber", selectedStbSerialNumber);
						jObjParams.put("DeviceId", deviceId);
						jObjParams.put("AuthToken", authtoken);

						// Add it to Array...
						JSONArray jArrParams = new JSONArray();
						jArrParams.put(jObjParams);

						// Add params...
						jObjPairStbVals.put("params", jArrParams);
						jObjPairStbVals
								.put("id", 1);
						Logging.i(TAG_CLASS, "pairStbStatus",
								" Set PAIRING API Call");

						// The token value is masked before logging.
						Logging.i(TAG_CLASS, "pairStbStatus",
								"SET PAIRING POST BODY : "
										+ jObjPairStbVals.toString().replaceAll(
												"\"AuthToken\":\"[^\"]*\"", "\"AuthToken\":\"***\""));

						Long startTimeAPI = Logging.startTime(TAG_CLASS);
						Logging.p("Set Pairing URL called");
						String pairStbJsonResponse = Utils.getPostRespAsString(
								jObjPairStbVals.toString(), url,
								"application/json");
						Logging.p("Set Pairing Resopnse received and sent to parser");
						Logging.i(TAG_CLASS, "pairStbStatus",
								"pairStbJsonResponse : " + pairStbJsonResponse);
						Logging.endTime(TAG_CLASS, startTimeAPI);
						// A null response while the network is up is reported as an
						// STBPairingError page event; the parsing below still runs on it.
						if (Utils.networkStatus
								&& pairStbJsonResponse == null) {
							OmnitureData
									.send(OmnitureData.PageNameEnum.STBPairingError,
											contextPairStb, OptimumApplication
													.getInstance());
							Logging.p("Set pairing response error");
						}
						// Status lives under error.MobileResponse; a missing key throws into the
						// catch and leaves statusVO unset.
						JSONObject jObjStatus = new JSONObject(
								pairStbJsonResponse).getJSONObject("error")
								.getJSONObject("MobileResponse");

						statusVO.setCode(jObjStatus.getString("StatusCode"));
						statusVO.setMessage(jObjStatus
								.getString("StatusDescription"));
						Logging.p("Set pairing response parsing complete");
						Logging.i(TAG_CLASS, "SetPairingParser",
								"SetPairingParser : In parser");

					} catch (Exception ex) {
						Logging.e(TAG_CLASS, "pairStbStatus", ex);
						// Both the URL and the body are logged with the token masked.
						Logging.exceptionLogger("pairStbStatus", ex,
								OptimumConstants.LOGGING_LEVEL.ERROR,
								OptimumConstants.THREAD_INFO.BACKGROUND_THREAD,
								ModuleId.STB_PAIRING, url.replaceAll("AuthToken=[^&]*", "AuthToken=***"),
								jObjPairStbVals.toString().replaceAll(
										"\"AuthToken\":\"[^\"]*\"", "\"AuthToken\":\"***\""));
					}
				}
			}
		}
		return statusVO;
	}
}
