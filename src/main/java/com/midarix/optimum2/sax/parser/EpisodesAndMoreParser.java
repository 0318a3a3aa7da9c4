/*
 * Fetches the list of further episodes for one asset. The service URL and the device, token and
 * user values come from the app's private preferences. The asset id is posted as JSON through
 * Utils.getGzPostRespAsString, and Gson maps the reply onto ArchiveDetails, whose episodes.assets
 * list is returned.
 */
package com.midarix.optimum2.sax.parser;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.pojo.ArchiveDetails;
import com.midarix.optimum2.pojo.ArchiveEpisodesPojo;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.google.gson.Gson;

import java.io.StringReader;
import java.util.List;

import org.json.JSONObject;

public class EpisodesAndMoreParser {

	/**
	 * Returns null when no URL is stored, when the reply is null, when the reply lacks episodes or
	 * assets, or when any exception occurs.
	 */
	public static List<ArchiveEpisodesPojo> getArchiveEpisodes(Context ctxtArchiveDtls,
			long mAssetId) {
		
		String TAG_CLASS = EpisodesAndMoreParser.class.getSimpleName();
		SharedPreferences settings = ctxtArchiveDtls.
				getSharedPreferences("optimum", Context.MODE_PRIVATE);

		String strUrl = settings.getString(
				"vodMoreEpisodeApi", null);

		if (strUrl != null) {

			String deviceId = settings.getString("device_id", "");
			String authToken = settings.getString(
					"user_auth_token", "");
			String optimumId = settings.getString(
					"logged_in_username", "");

			String params = Utils.requestURLParams;

			// For example, deviceId "d1", token "a b" and user "u" give
			// "?deviceId=d1&AuthToken=a%20b&optimum_id=u&" followed by the shared request
			// parameters. Only the token and the user are URL-encoded.
			strUrl = strUrl + "?" + "deviceId=" + deviceId
					+ "&AuthToken=" + Uri.encode(authToken) + "&optimum_id="
					+ Uri.encode(optimumId) + "&" + params;

			String strPostBody = "";
			JSONObject jObjAssetDetails = new JSONObject();

			try {
				// The id is sent as a string, so asset 42 posts {"id":"42"}.
				jObjAssetDetails.put("id", String.valueOf(mAssetId));

				Logging.startTime("Episodes and More");
				strPostBody = jObjAssetDetails.toString();
				Logging.i(TAG_CLASS, "getArchiveEpisodes", strPostBody);

				 long startTime = Logging.startTime(TAG_CLASS);
				String strAssetDetailsResp = Utils.getGzPostRespAsString(
						strPostBody, strUrl, "application/json",
						ctxtArchiveDtls);
				Logging.endTime(TAG_CLASS, startTime);

				ArchiveDetails respEpisodesAndMore = null;
				if (strAssetDetailsResp != null) {
					Logging.i(TAG_CLASS, "retrieveAssetDetails()",
							"response:" + strAssetDetailsResp);
					StringReader strReaderResp = new StringReader(strAssetDetailsResp);
					Gson moreEpisodesGson = new Gson();
					respEpisodesAndMore = moreEpisodesGson.fromJson(strReaderResp,
							ArchiveDetails.class);
					if(respEpisodesAndMore != null && respEpisodesAndMore.episodes != null && respEpisodesAndMore.episodes.assets != null)
						return respEpisodesAndMore.episodes.assets;
				}
			} catch (Exception e) {

				Logging.e(TAG_CLASS, "getArchiveEpisodes", e);
			// Before the URL is logged, the token value up to the next ampersand is replaced with
			// asterisks.
			Logging.exceptionLogger("getArchiveEpisodes", e, OptimumConstants.LOGGING_LEVEL.ERROR,
				OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.MORE_INFO, strUrl.replaceAll("AuthToken=[^&]*", "AuthToken=***"), strPostBody);
			
			}
		}
		
		return null;
	}

}
