/*
 * Loads the details of one asset by event ID. isArchive picks which saved endpoint to use, and the
 * token, user name and shared request parameters are appended as a query string. A JSON body is
 * then posted through Utils.getGzPostRespAsString. A non-null Gson result is flagged as successful
 * and returned; a null reply, a null parse result or a caught exception gives null.
 */
package com.midarix.optimum2.sax.parser;

import android.content.Context;
import android.content.SharedPreferences;

import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.pojo.AssetInfo;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.utility.URLParamEncoder;
import com.google.gson.Gson;

import java.io.StringReader;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAssetDetailsParser {

	public static AssetInfo retrieveAssetDetails(Context ctxtAssetDtls, long eventID, boolean isArchive) {
		String TAG_CLASS = GetAssetDetailsParser.class.getSimpleName();
		SharedPreferences settings = ctxtAssetDtls.getSharedPreferences("optimum", Context.MODE_PRIVATE);

		// connecting to get details
		StringBuilder sbUrl = new StringBuilder();
		String assetDetailsUrl;
		// Both branches append the same "?AuthToken=" prefix. Only the preference key differs:
		// "GetLatestAssetAPI" for archive lookups and "GetAssetDetailAPI" otherwise.
		if (isArchive) {
			assetDetailsUrl = settings.getString("GetLatestAssetAPI", null);
			sbUrl.append("?AuthToken=");
		} else {
			assetDetailsUrl = settings.getString("GetAssetDetailAPI", null);
			sbUrl.append("?AuthToken=");
		}
		sbUrl.append(URLParamEncoder.encode(settings.getString("user_auth_token", "")));
		sbUrl.append("&optimum_id=");
		sbUrl.append(URLParamEncoder.encode(settings.getString("logged_in_username", "")));
		sbUrl.append("&");
		sbUrl.append(Utils.requestURLParams);
		// The appended text has the form "?AuthToken=<encoded token>&optimum_id=<encoded user>&"
		// followed by Utils.requestURLParams.
		assetDetailsUrl += sbUrl.toString();

		// making the HTTP request

		JSONObject jObjAssetDetails = new JSONObject();
		String strPostBody = "";
		try {
			// The ID is sent as a string, so eventID 12345 gives the body {"id":"12345"}.
			jObjAssetDetails.put("id", String.valueOf(eventID));

			Logging.startTime("Asset Details call");
			strPostBody = jObjAssetDetails.toString();
			Logging.i(TAG_CLASS, "retrieveAssetDetails", "Asset Details - Post Body" + strPostBody);
			long startTime = Logging.startTime(TAG_CLASS);
			String strAssetDetailsResp = Utils.getGzPostRespAsString(strPostBody, assetDetailsUrl, "application/json", ctxtAssetDtls);
			Logging.endTime(TAG_CLASS, startTime);
			if (strAssetDetailsResp != null) {
				Logging.i(TAG_CLASS, "retrieveAssetDetails", "response:" + strAssetDetailsResp);
				StringReader strReaderResp = new StringReader(strAssetDetailsResp);
				Gson moreEpisodesGson = new Gson();
				AssetInfo assetDetailsPojo = moreEpisodesGson.fromJson(strReaderResp, AssetInfo.class);
				if (assetDetailsPojo != null) {
					// isSuccess is set after parsing, so it is true on every object this method
					// returns, whatever the reply held.
					assetDetailsPojo.isSuccess = true;

					return assetDetailsPojo;
				}
			}

		} catch (JSONException e) {
			Logging.e(TAG_CLASS, "retrieveAssetDetails", e);
			Logging.exceptionLogger("retrieveAssetDetails", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.MORE_INFO, assetDetailsUrl.replaceAll("AuthToken=[^&]*", "AuthToken=***"), strPostBody);

		} catch (Exception e) {
			Logging.e(TAG_CLASS, "retrieveAssetDetails", e);
			Logging.exceptionLogger("retrieveAssetDetails", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.MORE_INFO, assetDetailsUrl.replaceAll("AuthToken=[^&]*", "AuthToken=***"), strPostBody);

		}
		return null;
	}

}
