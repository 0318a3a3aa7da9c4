/*
 * Builds the ratings-description request from the "optimum" preferences, fetches the JSON response
 * with Utils.retrieveStream and maps it with Gson onto RatingsPojo. It returns result.RATING from
 * that object, or null when no base URL is stored, a level of the response is missing or any
 * exception occurs.
 */
package com.midarix.optimum2.sax.parser;

import android.content.Context;
import android.content.SharedPreferences;

import com.midarix.optimum2.pojo.RatingsData;
import com.midarix.optimum2.pojo.RatingsPojo;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.utility.URLParamEncoder;
import com.google.gson.Gson;

import java.util.List;

/**
 * API call to get the ratings description
 *
 */
public class RatingsParser {

    /**
     * Fully qualified class name, used as the log tag.
     */
    private static final String TAG_CLASS = RatingsParser.class.getName();

    /**
     * Retrieves the ratings data using gson
     *
     * @param context context used to read the preferences
     * @param ratingType rating system to request
     * @return the ratings list, or null if unavailable
     */
    public static List<RatingsData> retrieveRatings(final Context context, final String ratingType) {
        final String TAG_METHOD = "retrieveRatings";
        SharedPreferences prefs = context.getSharedPreferences("optimum",
                                                                Context.MODE_PRIVATE);
        // With no stored URL, nothing is requested and null is returned.
        String baseApi = prefs.getString("GetRatingsDescAPI", null);
        String homeId = null;
        String authToken = null;
        String optimumId = null;
        String deviceId = null;
        String deviceType = null;
        String hubId = null;
        List<RatingsData> ratingsList = null;
        if (baseApi != null) {
            authToken = prefs.getString("user_auth_token", "");
            optimumId = prefs.getString("logged_in_username", "");
            deviceId = prefs.getString("device_id", "");
            deviceType = OptimumConstants.DEVICE_TYPE;
            homeId = prefs.getString("home_id", "");
            hubId = prefs.getString("enhanced_hub_id", "");
            // Only the auth token and the optimum id are encoded; the rating system, device id,
            // home id and hub id are appended as they are. The hub id here comes from the
            // enhanced_hub_id key.
            String api = baseApi + "?ratingSystem=" + ratingType + "&"
                            + "AuthToken=" + URLParamEncoder.encode(authToken) + "&optimum_id=" + URLParamEncoder.encode(optimumId) + "&deviceId="
                            + deviceId + "&deviceType=" + deviceType + "&homeId=" + homeId + "&hubId=" + hubId;
            // Only the base URL is logged, so the token in the query string is not written to the
            // log.
            Logging.i(TAG_CLASS, TAG_METHOD, " url: " + baseApi);
            RatingsPojo ratingPojo = null;
            String jsonResp = null;
            try {
                long startTime = Logging.startTime(TAG_CLASS);
                jsonResp = Utils.retrieveStream(api);
                Logging.endTime(TAG_CLASS, startTime);
                Gson gson = new Gson();
                ratingPojo = gson.fromJson(jsonResp, RatingsPojo.class);
                // Every level is checked for null, and if any level is missing the method returns
                // null instead of a partial list.
                if (ratingPojo != null
                        && ratingPojo.result != null
                        && ratingPojo.result.RATING != null) {
                    Logging.i(TAG_CLASS, TAG_METHOD, "ratings size" + ratingPojo.result.RATING.size());
                    ratingsList = ratingPojo.result.RATING;
                }
            } catch (Exception e) {
                Logging.i(TAG_CLASS, TAG_METHOD, "Exception in retrieving ratings desc : "
                        + e.getMessage());
            }
        }

        return ratingsList;
    }

}
