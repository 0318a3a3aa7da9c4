/*
 * Fetches archive details for one channel call sign. It builds an authenticated URL from values
 * saved in the "optimum" shared preferences, posts a small JSON body through
 * Utils.getGzPostRespAsString and maps the JSON reply onto ArchiveResultPojo with Gson. Each
 * failure path it handles ends in a null return, so callers must check for null.
 */
package com.midarix.optimum2.sax.parser;

import android.content.Context;
import android.content.SharedPreferences;

import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.pojo.ArchiveResultPojo;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.utility.URLParamEncoder;
import com.google.gson.Gson;

import java.io.StringReader;

import org.json.JSONException;
import org.json.JSONObject;

public class GetArchiveParser {

	private static final String TAG_CLASS = GetArchiveParser.class.getSimpleName();

	public static ArchiveResultPojo retrieveArchiveDetails(Context mContext, String callSign) {

		String methodName = "retrieveArchiveDetails";
		SharedPreferences settings = mContext.getSharedPreferences("optimum", Context.MODE_PRIVATE);
		// Without a saved "EPGArchiveAPI" base URL no request is made, and the method falls
		// through to return null.
		String url = settings.getString("EPGArchiveAPI", null);
		if (url != null) {
			String authToken = settings.getString("user_auth_token", "");
			String optimumId = settings.getString("logged_in_username", "");
			String requestURLParams = Utils.requestURLParams;
			url += "?AuthToken=" + URLParamEncoder.encode(authToken) + "&optimum_id=" + URLParamEncoder.encode(optimumId) + "&" + requestURLParams;
			Logging.i(TAG_CLASS, "[retrieveArchiveDetails]", "printing archive url..." + url);
			JSONObject jObjAssetDetails = new JSONObject();
			String strPostBody = "";
			try {
				// The body is a one-field object, so call sign "ABC" is posted as
				// {"callsign":"ABC"}. Only this put can raise the JSONException caught below.
				jObjAssetDetails.put("callsign", callSign);
				Logging.startTime("Get Archive Details call");
				strPostBody = jObjAssetDetails.toString();
				Logging.i(TAG_CLASS, "Get Archive Details - Post Body", strPostBody);
				long startTime = Logging.startTime(TAG_CLASS);
				String strArchiveDetailsResp = Utils.getGzPostRespAsString(strPostBody, url, "application/json", mContext);
				Logging.endTime(TAG_CLASS, startTime);
				if (strArchiveDetailsResp != null) {
					Logging.i(TAG_CLASS, methodName, "response:" + strArchiveDetailsResp);
					StringReader strReaderResp = new StringReader(strArchiveDetailsResp);
					Gson archiveGson = new Gson();
					// Gson returns null for an empty body, which the next check turns into a null
					// result. Malformed JSON raises Gson's unchecked exception, which the catch
					// below does not handle.
					ArchiveResultPojo pojo = archiveGson.fromJson(strReaderResp, ArchiveResultPojo.class);
					if (pojo != null) {

						return pojo;
					}
				}
				return null;
			} catch (JSONException e) {
				Logging.e(TAG_CLASS, methodName, e);
				// The token value is masked up to the next '&', so "?AuthToken=abc&optimum_id=u"
				// is logged as "?AuthToken=***&optimum_id=u".
				Logging.exceptionLogger(methodName, e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.GUIDE, url.replaceAll("AuthToken=[^&]*", "AuthToken=***"), strPostBody);
			}
		}
		return null;
	}

}
