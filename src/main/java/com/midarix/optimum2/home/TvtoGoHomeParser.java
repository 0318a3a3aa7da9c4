/*
 * Turns a JSON response into a list of TV network categories, and saves any interstitial message
 * to the private "optimum" preferences along the way. The constructor only opens the preferences.
 * All parsing happens in getNetworkCategories: it takes the first category, stores the first
 * message's interstitial text, then builds one TvGoCategory per network entry. Results go into the
 * instance field list, so a second call on the same parser adds to the entries from the first
 * call.
 */
package com.midarix.optimum2.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.midarix.optimum2.pojo.TvGoCategory;
import com.midarix.optimum2.utility.Logging;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TvtoGoHomeParser {
    private final String TAG = getClass().getSimpleName();
    private static final String TAG_CLASS = TvtoGoHomeParser.class.getSimpleName();
    private Context context;
    private SharedPreferences settings;
    private SharedPreferences.Editor editor;

    /**
     * Holds the parsed networks. The same object is handed back to callers, so later calls change
     * a list that a caller already has.
     */
    ArrayList<TvGoCategory> list = new ArrayList<>();
    private String url;

    /****************************************************************************
     * Method Name : TvtoGoHomeParser
     * Description : TVToGoHomeParser constructor
     ****************************************************************************/
    public TvtoGoHomeParser(Context context) {
        this.context = context;
        // The preferences are private, so the stored interstitial message is readable only by
        // this app.
        settings = context.getSharedPreferences("optimum", Context.MODE_PRIVATE);
    }

    /****************************************************************************
     * Method Name : getNetworkCategories
     * Description : Parses the response into the list of network categories
     * and stores the interstitial message.
     ****************************************************************************/
    public ArrayList<TvGoCategory> getNetworkCategories(String response) {
        Logging.d("TVToGoHomeParser", "getNetworkCategories", "printing url for TvtoGo ribbon in Home Screen: " + url);
        try {
            Logging.i(TAG, "getNetworkCatgeories - Response ", "" + response);
            if (response != null) {
                JSONObject jObj = new JSONObject(response);
                Log.d("giveTVtoGoData", "before getkeys");
                // Only the first element of "categories" is read. If "categories" is missing or
                // empty, this throws into the outer catch, so no networks are parsed.
                JSONObject jObjCateg = jObj.getJSONArray("categories").getJSONObject(0);

                // optJSONArray returns null when "messages" is absent, so networks are still parsed
                // from such a response.
                JSONArray messageArray = jObj.optJSONArray("messages");
                editor = settings.edit();
                //Interstitial Message is stored in Shared Preference
                JSONObject jObjMessage;
                // Only the first message is used. If "interstitial" is missing, getString throws
                // into the outer catch, and the networks below are then skipped as well.
                if (messageArray != null && messageArray.length() > 0) {
                    jObjMessage = messageArray.getJSONObject(0);
                    if (jObjMessage != null) {
                        String interstitialMessage = jObjMessage.getString("interstitial");
                        editor.putString("InterstitialMsg", interstitialMessage);
                        // commit writes synchronously, so the message is saved even if parsing the
                        // networks later fails.
                        editor.commit();
                    }
                }

                // If "networks" is missing or is not an array, this throws to the outer catch.
                JSONArray netArray = (JSONArray) jObjCateg.get("networks");

                for (int j = 0; j < netArray.length(); j++) {
                    JSONObject object = netArray.getJSONObject(j);
                    try {
                    Logging.d("TVtoGoHomeParser", "getNetworkCategories loop", "inside loop");
                    Log.d("CHECK THE VALUES", object.getString("network").toString() + "!!!!!!!!!!"
                            + object.getString("description") + "!!!!!!!!");
                    TvGoCategory toCateg = new TvGoCategory();
                    // getString throws on any missing required key. That network is then skipped,
                    // and the loop goes on with the rest.
                    toCateg.providerID = object.getString("providerID");
                    toCateg.network = object.getString("network").toString();
                    Logging.d("TVtoGoHomeParser", "getNetworkCategories network name", toCateg.network.toString());
                    toCateg.desc = object.getString("description").toString();
                    toCateg.subscribed = object.getString("subscribed").toString();
                    toCateg.websiteStreams = object.getString("WebsiteStreams").toString();
                    toCateg.logo = object.getString("logo").toString();
                    toCateg.recentLogoName = object.getString("recentLogoName");
                    toCateg.androidPackageName = object.getString("androidPackageName").toString();
                    // The three callsigns are optional and default to an empty string, so they
                    // never cause a network to be skipped.
                    toCateg.oohCallsign = object.optString("oohCallsign".toString(), "");
                    toCateg.liveCallsign = object.optString("liveCallsign".toString(), "");
                    toCateg.vodCallsign = object.optString("vodCallsign".toString(), "");
                    toCateg.androidStoreURL = object.getString("AndroidStoreURL").toString();
                    toCateg.websiteUrl = object.getString("websiteURL").toString();
                    // A network is added only after every required field has been read. A
                    // half-filled entry is never stored.
                    list.add(toCateg);
                    } catch (Exception e) {
                        Logging.e(TAG, "getNetworkCategories", "Skipping network with missing key: " + e);
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            Logging.e(TAG, "getNetworkCategories", "Failed to parse Api response: " + ex);
        }
        // Callers get null, not an empty list, when nothing was parsed. For example, two networks
        // where one lacks "logo" gives a list of one, but a response with no valid networks gives
        // null.
        if (list != null && list.size() > 0) return list;
        else {
            Logging.e(TAG, "getNetworkCategories", "Api response is null");
            return null;
        }
    }
}
