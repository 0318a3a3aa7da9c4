package com.midarix.optimum2.sax.parser;

import android.content.Context;
import android.content.SharedPreferences;

import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.pojo.BaseUrls;
import com.midarix.optimum2.pojo.Status;
import com.midarix.optimum2.utility.ApiToBean;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.URLParamEncoder;
import com.midarix.optimum2.utility.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * GetRatingParser is the class to parse the GetRating Response from
 * OptimumWeb2.
 * 
 */

public class GetRatingParser {

	/**
	 * Returns the user's rating for the event. It stays 0 when no rating URL is stored, the
	 * response is null, the status message is not "success", or any parse step throws.
	 */
	public static int getUserRatings(Context context, Long getRatingEventId,
			int playLinearViewBool) {

		// UserRating Object
		int userRate = 0;

		// Status Object
		Status statusVO = new Status();

		// Variable to hold User Rating Url
		String strUserRatingUrl = GetRatingParser.requestForGetRatingsUrl(context,
				getRatingEventId, playLinearViewBool);

		Logging.i("GetRating Parser", "getUserRatings",
				"" + "url : " + strUserRatingUrl);

		if (strUserRatingUrl != null) {

			// Creates a Tag for API/class
			String TAG_API = " Get User Ratings";

			// Variable to hold Get Rating Api Sart Time to calculate the total
			// time taken to access the API
			Long startGetUserRatingApiTime = Logging.startTime(TAG_API);

			// Creating the api request for the user ratings url
			ApiToBean<BaseUrls> gettingUserRatingsApi = new ApiToBean<BaseUrls>(
					strUserRatingUrl);

			// Making a call to get the Xml response from the server
			String strGetUserRatResponse = gettingUserRatingsApi.getXmlString();

			// Logs the Get Rating Api End Time to calculate the total
			// time taken to access the API
			Logging.endTime(TAG_API, startGetUserRatingApiTime);

			// Creates a Tag for parsing
			String TAG_PARSING = "Get User Rating Parsing";

			if (strGetUserRatResponse != null) {
				try {

					Logging.d(TAG_API, TAG_PARSING, strGetUserRatResponse);

					// Start Time for parsing
					Long startParsing = Logging.startTime(TAG_PARSING);

					// End Time for parsing
					Logging.endTime(TAG_PARSING, startParsing);

					// The body is read as JSON even though the fetch method is named getXmlString.
					// It expects an "error" array whose first entry holds StatusCode and
					// StatusDescription, plus a "result" object.
					JSONObject jObjResp = new JSONObject(strGetUserRatResponse);

					JSONArray jArrError = jObjResp.getJSONArray("error");

					statusVO.setCode(jArrError.getJSONObject(0).getString(
							"StatusCode"));
					statusVO.setMessage(jArrError.getJSONObject(0).getString(
							"StatusDescription"));

					// Only StatusDescription, compared case-insensitively, decides success.
					// StatusCode is stored but never checked.
					if (statusVO.getMessage().equalsIgnoreCase("success")) {
						JSONObject jObjResult = jObjResp.getJSONObject("result");

						// UserRating arrives as a string. A non-numeric value throws into the
						// catch, so the method returns 0.
						userRate = Integer.parseInt(jObjResult
								.getString("UserRating"));
						
						Logging.d(TAG_API, "Checking Get Rsponse Api",
								jObjResp.toString() + "User Ratings"+ userRate);
					}
				} catch (Exception e) {
					Logging.e("GetRatingParser",
							"getUserRatings", e);
					Logging.exceptionLogger(
							"getUserRatings",
							e,
							OptimumConstants.LOGGING_LEVEL.ERROR,
							OptimumConstants.THREAD_INFO.BACKGROUND_THREAD,
							ModuleId.MORE_INFO,
							strUserRatingUrl.replaceAll("AuthToken=[^&]*", "AuthToken=***")
							);
				}
			}
		}
		return userRate;
	}

	/**
	 * Constructs the url for fetching the ratings.
	 * 
	 * @param appCtxt
	 * @param getRatingEventId
	 * @param playLinearViewBool
	 **/
	private static String requestForGetRatingsUrl(Context appCtxt,
			Long getRatingEventId, int playLinearViewBool) {

		String url = null;

		SharedPreferences settings = appCtxt.getSharedPreferences(
				"optimum", Context.MODE_PRIVATE);

		url = settings.getString("GetUserRatingsAPI",
				null);

		if (url != null) {
			StringBuilder stBuilder = new StringBuilder();
			stBuilder.append("?eventId=");
			// getRatingEventId must be non-null. This runs before any try block, so toString on
			// null throws out of getUserRatings.
			stBuilder.append(getRatingEventId.toString());
			stBuilder.append("&AuthToken=");
			stBuilder.append(URLParamEncoder.encode(settings.getString(
					"user_auth_token", "")));
			stBuilder.append("&optimum_id=");
			stBuilder.append(URLParamEncoder.encode(settings.getString(
					"logged_in_username", "")));
			stBuilder.append("&hubId="
					+ settings
							.getString("hub_id", ""));
			stBuilder.append("&homeId="
					+ settings.getString("home_id", ""));

			stBuilder.append("&" + Utils.requestURLParams);

			// Only the value 2 adds assetType=VOD. Every other value sends no asset type.
			if (playLinearViewBool == 2) {
				stBuilder.append("&assetType=VOD");
			}

			// The query is appended to the stored base. For eventId 42 the result is the base URL
			// followed by "?eventId=42&AuthToken=...&optimum_id=...&hubId=...&homeId=...&" and the
			// shared params.
			url += stBuilder.toString();

		}
		return url;
	}
}
