/*
 * Turns a JSON response into a list of TvGoCategoryDetails, each holding the TvGoCategory entries
 * built from one category's "networks" array. Results go into the static list
 * Utils.tvtogoResponse, which is cleared and refilled in place and then returned itself, so a
 * later call changes a list an earlier caller still holds. If the response has messages, the first
 * "interstitial" text is saved in the "optimum" preferences under "InterstitialMsg". The
 * constructor must run first, because it opens those preferences.
 */
package com.midarix.optimum2.tvtogo;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.midarix.optimum2.pojo.TvGoCategory;
import com.midarix.optimum2.pojo.TvGoCategoryDetails;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parser for TVtoGo API returning appropriate data structures.
 */
public class TVtoGoParser {

    /**
     * The simple class name, used as the log tag.
     */
    private final String TAG = getClass().getSimpleName();
    private String url;
    private SharedPreferences settings;
    /**
     * A new editor is taken from settings on each parse.
     */
    private SharedPreferences.Editor editor;
    private Context context;

    /**
     * Constructor - stores the context and opens the app settings
     *
     * @param context - context used for preferences and toasts
     */
    public TVtoGoParser(Context context) {

        // Kept for the toast shown while parsing.
        this.context = context;
        // The interstitial message parsed below is stored in this
        // "optimum" file.
        settings = context.getSharedPreferences("optimum", Context.MODE_PRIVATE);
    }


    /**
     * Returns the TVtoGo API Response in tv-to-go category list format.
     *
     *
     * @return the Array list of TvtoGo Categories on a network, or null if there are none
     */
    public ArrayList<TvGoCategoryDetails> getNetworkCategories(String jsonResp) {
        Logging.d("TVToGoParser", "getNetworkCategories", "printing the url: " + url);
        try {

            Logging.i(TAG, "getTVTOGONetworkCatgeories - Response ",
                    jsonResp + "");
            // A null response skips parsing and leaves the shared list untouched, so the result is
            // the list from the last successful parse, or null if that list is empty.
            if (jsonResp != null) {

                // Malformed JSON throws here, so the catch below clears the shared list and the
                // method returns null.
                JSONObject jObj = new JSONObject(jsonResp);
                JSONArray arr;
                JSONArray categories;
                Log.d("giveTVtoGoData", "before getkeys");

                // This is read before the shared list is cleared. A response without "categories"
                // throws here, and the catch below empties the shared list.
                categories = jObj.getJSONArray("categories");
                Utils.tvtogoResponse.clear();
                // only the first message is used
                arr = jObj.optJSONArray("messages");
                // An editor is opened on every parse, but commit runs only when a first message is
                // present.
                editor = settings.edit();
                if (arr != null) {
                    if (arr.length() > 0) {
                        JSONObject jObjMessage = arr.getJSONObject(0);
                        if (jObjMessage != null) {
                            // getString throws if the first message has no "interstitial" key, and
                            // the catch then drops every category, even when they are all valid.
                            String interstitialMessage = jObjMessage.getString("interstitial");
                            editor.putString("InterstitialMsg", interstitialMessage);
                            editor.commit();
                        }
                    }
                }
                JSONObject jObjCateg;
                int len = categories.length();
                // Categories are added in their JSON order, one TvGoCategoryDetails each.
                for (int i = 0; i < len; i++) {
                    TvGoCategoryDetails categ_detail = new TvGoCategoryDetails();
                    ArrayList<TvGoCategory> categoryList = new ArrayList<TvGoCategory>();
                    jObjCateg = categories.getJSONObject(i);
                    // A category without a "Category" key throws, and the whole parse is
                    // discarded.
                    categ_detail.tag_name = jObjCateg.getString("Category").toString();
                    // get throws JSONException when "networks" is missing, and the cast throws
                    // ClassCastException when it is not an array; the catch below handles both.
                    JSONArray keys = (JSONArray) jObjCateg.get("networks");
                    if (keys == null) {
                        Toast.makeText(context, "API Call Failure", Toast.LENGTH_SHORT)
                                .show();
                    }
                    JSONObject k;

                    // Each element must be a JSON object, or getJSONObject throws and the parse is
                    // discarded.
                    for (int j = 0; j < keys.length(); j++) {

                        k = keys.getJSONObject(j);
                        TvGoCategory tvtoGoCategory;
                        Logging.d("TVtoGoParser", "getNetworkCategories loop", "inside loop");
                        tvtoGoCategory = new TvGoCategory();

                        // optString with a "" default gives empty strings for missing keys, never
                        // null. Key case matters: "WebsiteStreams" and "AndroidStoreURL" start
                        // with capitals, while "websiteURL" does not.
                        tvtoGoCategory.providerID = k.optString("providerID", "");
                        tvtoGoCategory.network = k.optString("network".toString(), "");
                        tvtoGoCategory.desc = k.optString("description".toString(), "");
                        tvtoGoCategory.subscribed = k.optString("subscribed".toString(), "");
                        tvtoGoCategory.websiteStreams = k.optString("WebsiteStreams".toString(), "");
                        tvtoGoCategory.logo = k.optString("logo".toString(), "");
                        tvtoGoCategory.recentLogoName = k.optString("recentLogoName", "");
                        tvtoGoCategory.androidPackageName = k.optString("androidPackageName".toString(), "");
                        tvtoGoCategory.oohCallsign = k.optString("oohCallsign".toString(), "");
                        tvtoGoCategory.liveCallsign = k.optString("liveCallsign".toString(), "");
                        tvtoGoCategory.vodCallsign = k.optString("vodCallsign".toString(), "");
                        tvtoGoCategory.androidStoreURL = k.optString("AndroidStoreURL".toString(), "");
                        tvtoGoCategory.websiteUrl = k.optString("websiteURL".toString(), "");

                        categoryList.add(tvtoGoCategory);

                    }

                    // A category whose "networks" is [] is still added, holding an empty list.
                    categ_detail.category = categoryList;
                    if (categ_detail != null && categoryList != null) {
                        Utils.tvtogoResponse.add(categ_detail);
                    }

                }
            }


        } catch (Exception ex) {

            ex.printStackTrace();
            // Partial results are dropped. If the third category throws, the two already added are
            // cleared too.
            Utils.tvtogoResponse.clear();

        }

        // An empty list gives null. For example, {"categories":[]} parses cleanly but returns
        // null.
        if (Utils.tvtogoResponse != null && Utils.tvtogoResponse.size() > 0) {
            return Utils.tvtogoResponse;
        } else {
            Logging.e(TAG, "getNetworkCategories", "Api response is null");
            return null;
        }
    }
}
