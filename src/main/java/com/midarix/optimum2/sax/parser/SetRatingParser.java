/*
 * Sends a user's rating for an event. setUserRatings stores the rating in the static rate field,
 * builds the request URL from the stored SetUserRatingsAPI base, and fetches the response as a
 * string. It then copies StatusCode and StatusDescription from the first element of the response's
 * error array into a Status. A missing base URL, a null response or any parsing error returns a
 * Status with nothing set.
 */
package com.midarix.optimum2.sax.parser;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.pojo.BaseUrls;
import com.midarix.optimum2.pojo.Status;
import com.midarix.optimum2.utility.ApiToBean;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;

import org.json.JSONObject;

public class SetRatingParser {
	/**
	 * Static: setUserRatings sets it before requestForSetRatingsUrl reads it, so that order must
	 * hold; setUserRatings does both under the class lock so concurrent calls do not mix values.
	 */
	private static float rate;
	private static final String TAG_Class = SetRatingParser.class
			.getSimpleName();

	public static Status setUserRatings(Context context, String mEventId,
			float ratings, int vodIndicator) {
		String tagClassName = SetRatingParser.class
				.getSimpleName();
		String strUserRatingUrl;
		// The network call runs outside this lock, so other calls wait only for the URL to be
		// built.
		synchronized (SetRatingParser.class) {
			rate = ratings;
			strUserRatingUrl = requestForSetRatingsUrl(context, mEventId, vodIndicator);
		}
		Logging.i(TAG_Class, "setUserRatings", " vodIndicator : " + vodIndicator);
		Status statusVO = new Status();

		// String.valueOf turns a null URL into "null", so the masking call cannot throw.
		Logging.i(tagClassName, "setUserRatings", "url : "
				+ String.valueOf(strUserRatingUrl).replaceAll("AuthToken=[^&]*", "AuthToken=***"));

		if (strUserRatingUrl != null) {
			String TAG_API = "Set User Ratings";

			Long startTime = Logging.startTime(TAG_API);
			ApiToBean<BaseUrls> api = new ApiToBean<BaseUrls>(
					strUserRatingUrl);
			String strSetUserRatResponse = api.getXmlString();
			Logging.i(tagClassName, "setUserRatings", strSetUserRatResponse);
			Logging.endTime(TAG_API, startTime);

			String TAG_PARSING = "Set User Ratings Parsing";
			if (strSetUserRatResponse != null) {

				try {
					Logging.d(TAG_API, TAG_PARSING, strSetUserRatResponse);
					Long startTimeParse = Logging.startTime(TAG_PARSING);
					Logging.endTime(TAG_PARSING, startTimeParse);

					// The status sits in the first object of the error array; an empty or missing
					// array throws into the catch.
					JSONObject jObjErr = new JSONObject(strSetUserRatResponse)
							.getJSONArray("error").getJSONObject(0);

					statusVO.setCode(jObjErr.getString("StatusCode"));
					statusVO.setMessage(jObjErr.getString("StatusDescription"));
				} catch (Exception ex) {
					Logging.e(tagClassName, "setUserRatings", ex);
					Logging.exceptionLogger(
							"setUserRatings",
							ex,
							OptimumConstants.LOGGING_LEVEL.ERROR,
							OptimumConstants.THREAD_INFO.BACKGROUND_THREAD,
							ModuleId.MORE_INFO, strUserRatingUrl.replaceAll("AuthToken=[^&]*", "AuthToken=***"));
				}
			}
		}
		return statusVO;
	}

	/**
	 * Returns null when SetUserRatingsAPI is not stored; otherwise base plus query, e.g. event E1,
	 * rating 3.5 and indicator 2 give ...?eventId=E1&userRating=3.5&...&assetType=VOD.
	 */
	private static String requestForSetRatingsUrl(Context context, String eventId, int vodIndicator) {
		String appendUrl, url = null;
		SharedPreferences settings = context.getSharedPreferences(
				"optimum", context.MODE_PRIVATE);
		url = settings.getString("SetUserRatingsAPI", null);

		if (url != null) {
			StringBuilder bldAppendUrl = new StringBuilder("");
			bldAppendUrl.append("?eventId=");
			// eventId, hubId and homeId go in unencoded; only the token and user name pass through
			// Uri.encode.
			bldAppendUrl.append(eventId);
			bldAppendUrl.append("&userRating=");
			// A float prints with a decimal point, so a rating of 4 is sent as "4.0".
			bldAppendUrl.append(rate + "");
			bldAppendUrl.append("&AuthToken=");
			bldAppendUrl.append(Uri.encode(settings.getString("user_auth_token", "")));
			bldAppendUrl.append("&optimum_id=");
			bldAppendUrl.append(Uri.encode(settings.getString("logged_in_username", "")));
			bldAppendUrl.append("&hubId=");
			bldAppendUrl.append(settings.getString("hub_id", ""));
			bldAppendUrl.append("&homeId=");
			bldAppendUrl.append(settings.getString("home_id", ""));
			bldAppendUrl.append("&" + Utils.requestURLParams);
			
			// Only indicator 2 adds assetType; any other value sends no asset type.
			if(vodIndicator == 2)
			 bldAppendUrl.append("&assetType=VOD");
			
			appendUrl = bldAppendUrl.toString();

			// Get Request Url
			url = url + appendUrl;
		}
		return url;
	}
}
