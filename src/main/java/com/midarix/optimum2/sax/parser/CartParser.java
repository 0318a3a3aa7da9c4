/*
 * Fetches the movie cart for the signed-in user and collects its asset ids into a static set.
 * getCartAssets reads the endpoint and credentials from the "optimum" shared preferences, appends
 * them as a query string, retrieves the response through ApiToBean and parses the error status and
 * the cart elements. The returned Status carries the status code and description, while the asset
 * ids are reachable only through cartAssetsList.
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

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartParser {
	
	private static final String TAG_CLASS = CartParser.class.getSimpleName();
	/**
	 * Replaced with a new empty set at the start of each getCartAssets call, so it is empty when
	 * the URL preference is missing or the response is null, and partly filled if parsing fails
	 * midway through the elements.
	 */
	public static Set<String> cartAssetsList; 
	
	/**
	 * Method to get Cart List of Movie in Cart - (Cart to store the Assets)
	 * @param cartCtxt
	 * @return Status of getting the Cart Information
	 */
	public static Status getCartAssets(Context cartCtxt){

		cartAssetsList = new HashSet<String>();
		
		String TAG_METHOD = "getCartAssets";
		
		Status respStatus = new Status();
		
		SharedPreferences settings = cartCtxt.getSharedPreferences("optimum", Context.MODE_PRIVATE);
		
		String url = settings.getString("MoviecartAPI", null);
		
		if(url != null){
			
			// Auth token and user name are URI-encoded, while hub and home ids are appended as
			// stored; a stored URL "/cart" becomes
			// "/cart?AuthToken=..&optimum_id=..&hubId=..&homeId=..&" followed by the shared
			// request parameters.
			StringBuilder sbUrl = new StringBuilder();
			sbUrl.append("?");
			sbUrl.append("AuthToken");
			sbUrl.append("=");
			sbUrl.append(Uri.encode(settings.getString("user_auth_token","")));
			sbUrl.append("&");
			sbUrl.append("optimum_id");
			sbUrl.append("=");
			sbUrl.append(Uri.encode(settings.getString("logged_in_username","")));
			sbUrl.append("&");
			sbUrl.append("hubId");
			sbUrl.append("=");
			sbUrl.append(settings.getString("enhanced_hub_id", ""));
			sbUrl.append("&");
			sbUrl.append("homeId");
			sbUrl.append("=");
			sbUrl.append(settings.getString("home_id",""));
			sbUrl.append("&" + Utils.requestURLParams);
			
			url = url + sbUrl.toString();
			
			long strStartTime = Logging.startTime(TAG_CLASS);
			ApiToBean<BaseUrls> api = new ApiToBean<BaseUrls>(url);
			String strCartResponse = api.retrieve(url);			
			Logging.endTime(TAG_CLASS, strStartTime);
			Logging.i("CartParser", "getCartAssets", "response: " + strCartResponse);
			
			if(strCartResponse != null){

				try
				{	
					JSONObject jObjCart = new JSONObject(strCartResponse);
					// getJSONArray throws when "error" is missing, which skips the cart elements
					// and ends in the JSONException handler.
					JSONArray jArrErrStatus = jObjCart.getJSONArray("error");
					
					int jArrErrLen = 0;
					
					if(jArrErrStatus != null)
						jArrErrLen = jArrErrStatus.length();
							
					if(jArrErrLen >= 1){
						
						JSONObject jObjStatusCode =jArrErrStatus.getJSONObject(0);
						
						if(jObjStatusCode != null){
							respStatus.setCode(jObjStatusCode.getString("StatusCode"));
						}
						
					}
					
					// The description is also read from the first entry, and only when the array
					// holds at least two entries.
					if(jArrErrLen >= 2){
						
						JSONObject jObjStatusDesc =jArrErrStatus.getJSONObject(0);
						
						if(jObjStatusDesc != null){
							respStatus.setMessage(jObjStatusDesc.getString("StatusDescription"));
						}
					}
					
					JSONObject jObjCartElements = jObjCart.getJSONObject("result");
					JSONArray jObjArrayCartAssets = jObjCartElements.getJSONArray("cartElements");
					
					for (int cartCounter = 0; cartCounter < jObjArrayCartAssets.length(); cartCounter++) {
						
						JSONObject jObjAssetId = jObjArrayCartAssets.getJSONObject(cartCounter);
						
						String strAssetId = null;
						
						if(jObjAssetId.has("AssetId")){
							strAssetId = jObjAssetId.getString("AssetId");
						}
						
						// Entries without AssetId are skipped, and the set drops duplicate ids.
						if(strAssetId != null){
							cartAssetsList.add(strAssetId);
						}
					}
							
				}catch(JSONException ex){
					Logging.e(TAG_CLASS, TAG_METHOD, " Exception : "+ex.getMessage());	
					// The AuthToken value is masked before the URL is logged, so "AuthToken=abc&x"
					// becomes "AuthToken=***&x".
					Logging.exceptionLogger("Cart Parser - getCartAssets", ex, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.VOD, url.replaceAll("AuthToken=[^&]*", "AuthToken=***"));
				}catch(Exception ex){
					Logging.e(TAG_CLASS, TAG_METHOD, " Exception : "+ex.getMessage());
					Logging.exceptionLogger("Cart Parser - getCartAssets", ex, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.VOD, url.replaceAll("AuthToken=[^&]*", "AuthToken=***"));
				}
			}
		}

		return respStatus;
	}
}
