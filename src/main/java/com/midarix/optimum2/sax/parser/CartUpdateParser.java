/*
 * Adds an asset to or removes it from the movie cart and turns the server reply into a CartVO
 * holding a Status and the asset id. The network overload picks the endpoint from shared
 * preferences, builds the query with credentials and the asset id, and parses the error array; the
 * second overload parses a reply fetched elsewhere the same way. Both return a CartVO even when
 * nothing was fetched or parsing failed, with a Status that has nothing set in that case.
 */
package com.midarix.optimum2.sax.parser;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.midarix.optimum2.pojo.BaseUrls;
import com.midarix.optimum2.pojo.CartVO;
import com.midarix.optimum2.pojo.Status;
import com.midarix.optimum2.utility.ApiToBean;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartUpdateParser {
	
	private static final String TAG_CLASS = CartUpdateParser.class.getSimpleName();
	
	/**
	 * Method to add or remove the Cart.
	 * @param context
	 * @param assetId
	 * @param cartUpdateAction
	 * @return CartVO
	 */
	public static CartVO updateCartAsset(Context context, String assetId, int cartUpdateAction){
		
		String TAG_METHOD = "updateCartAsset";
		
		String url;
		
		Status respStatus = new Status();
		
		SharedPreferences settings = context.getSharedPreferences("optimum", Context.MODE_PRIVATE);
		
		// Action 1 selects the add endpoint; any other value, such as 0 or 2, selects the remove
		// endpoint.
		if(cartUpdateAction == 1)
			url = settings.getString("addToMovieCartApi", null);
		else
			url = settings.getString("removefrommoviecartapi", null);
		
		if(url != null){
			
			String authToken = settings.getString("user_auth_token","");
			String loggedInUsername = settings.getString("logged_in_username","");
			String hubId = settings.getString("enhanced_hub_id", "");
			String homeId = settings.getString("home_id","");
			String requestURL;
			
			// Only the token and user name are URI-encoded; the asset id, hub id and home id are
			// concatenated exactly as passed or stored.
			requestURL = 	"AuthToken" + "=" + Uri.encode(authToken) + 
							"&" + "optimum_id" + "=" +Uri.encode(loggedInUsername) + 
							"&" + "hubId" + "=" +hubId + 
							"&" + "homeId" + "=" +homeId +
							"&" + "assetId" + "=" + assetId +
							"&" + Utils.requestURLParams;
			
			url = url + "?" + requestURL;
			
			long strStartTime = Logging.startTime(TAG_CLASS);
			ApiToBean<BaseUrls> api = new ApiToBean<BaseUrls>(url);
			String strCartResponse = api.retrieve(url);			
			Logging.endTime(TAG_CLASS, strStartTime);
			Logging.i(TAG_CLASS,TAG_METHOD," Response : "+strCartResponse);
			
			if(strCartResponse != null){

				try
				{	
					JSONObject jObjCart = new JSONObject(strCartResponse);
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
					
					// As in the first branch, the description comes from entry zero and is read
					// only when two or more entries exist.
					if(jArrErrLen >= 2){
						
						JSONObject jObjStatusDesc =jArrErrStatus.getJSONObject(0);
						
						if(jObjStatusDesc != null){
							respStatus.setMessage(jObjStatusDesc.getString("StatusDescription"));
						}
					}
							
				}catch(JSONException ex){
					// Parse failures are only logged at info level; the caller sees them as a
					// Status without code or message.
					Logging.i(TAG_CLASS, TAG_METHOD, " Exception : "+ex.getMessage());				
				}catch(Exception ex){
					Logging.i(TAG_CLASS, TAG_METHOD, " Exception : "+ex.getMessage());
					
				}
			}
		}
		CartVO cartVO = new CartVO();
		cartVO.statusCart = respStatus;
		cartVO.assetId = assetId;
		
		return cartVO;
	}

	/**
	 * Takes a response string already retrieved; every exception is swallowed, so a malformed
	 * reply yields a CartVO whose Status has nothing set.
	 */
	public static CartVO updateCartAsset(String assetId, String strCartResponse) {
		
		Status respStatus = new Status();
		
		if(strCartResponse != null){

			try
			{	
				JSONObject jObjCart = new JSONObject(strCartResponse);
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
				
				if(jArrErrLen >= 2){
					
					JSONObject jObjStatusDesc =jArrErrStatus.getJSONObject(0);
					
					if(jObjStatusDesc != null){
						respStatus.setMessage(jObjStatusDesc.getString("StatusDescription"));
					}
				}
						
			}catch(JSONException ex){
			}catch(Exception ex){
			}
		}
		CartVO cartVO = new CartVO();
		cartVO.statusCart = respStatus;
		cartVO.assetId = assetId;
		
		return cartVO;
	}
}
