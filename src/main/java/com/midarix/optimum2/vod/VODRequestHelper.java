/*
 * Builds VOD requests, sends them through a VolleyRequestManager tied to the caller's response
 * handler, and parses replies with Gson. Each fetch method first picks an analytics screen name
 * with getArtNameForVOD and stores it in the artName field. It then sends the API name, tag, that
 * name, an optional body and a request type. Replies go to the handler given to the constructor,
 * not back to this class. parseVODResponse returns null on any parse failure, so callers treat
 * null as an error.
 */
package com.midarix.optimum2.vod;

import android.content.Context;

import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.http.APIName;
import com.midarix.optimum2.http.HttpResponseHandler;
import com.midarix.optimum2.http.VolleyRequestManager;
import com.midarix.optimum2.utility.ART_NAME;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/** 
* <pre> 
* Purpose: 	This class is responsible to form all required VOD request to Mid tier.
*/
public class VODRequestHelper {

	private VolleyRequestManager requestManager;
	
	private String TAG;
	/**
	 * Overwritten by every fetch just before it sends, so it always holds the name for the latest
	 * request.
	 */
	private String artName;

	public VODRequestHelper(HttpResponseHandler listener, Context mContext,
			String TAG) {
		this.TAG = TAG;
		requestManager = new VolleyRequestManager(listener, mContext);
	}

	public void fetchMostPopular(long categoryId) {
		// The "s" level and the 1L count are not read for VODMOSTPOPULAR, because its switch case
		// returns at once.
		artName=getArtNameForVOD(APIName.VODMOSTPOPULAR, "s", 1L);
		// Built by string concatenation, so a categoryId of 42 gives the body {"id":"42"}.
		String data = "{\"id\":\""+categoryId+"\"}";
		requestManager.sendRequestWithParam(APIName.VODMOSTPOPULAR, TAG, artName, data, VolleyRequestManager.RequestType.POSTHEADERS);

	}
	
	public void fetchTopCategory(){
		artName=getArtNameForVOD(APIName.VODTOPCATEGORIES, "", 1L);
		requestManager.sendRequestWithParam(APIName.VODTOPCATEGORIES, TAG, artName, null, VolleyRequestManager.RequestType.POSTHEADERS);
	}
	
	public void fetchForYou(){
		// A null count is harmless here, because only the category-details cases read it.
		artName=getArtNameForVOD(APIName.VODFORYOU, "",null);
		requestManager.sendRequestWithParam(APIName.VODFORYOU, TAG, artName, null, VolleyRequestManager.RequestType.GETHEADERS);
	}

	/**
	 * Retrieves details about a category or asset.
	 * params[] = { categoryId, pageNum, pageSize, view }; only categoryId is required.
	 */
	public void fetchCategoryDetails(APIName apiname, String level,
			long[] params) {

		JSONObject obj = new JSONObject();

		try {
			 

			// params[0] is required; an empty array throws ArrayIndexOutOfBoundsException, which
			// the JSONException catch does not cover. All values are sent as strings, for example
			// {"categoryId":"7","includeIndex":"true","pageNum":"1"}.
			obj.put("categoryId", String.valueOf(params[0]));
			obj.put("includeIndex", "true");
			// pageNum is sent when a second element is given, and pageSize only when a third
			// element is given.
			if (params.length > 1) {

				obj.put("pageNum", String.valueOf(params[1]));
				if (params.length > 2) {
					obj.put("pageSize", String.valueOf(params[2]));
				}
			}
		} catch (JSONException e) {
			Logging.e(TAG, "getCategoryDetails", e);
			Logging.exceptionLogger("getCategoryDetails", e,OptimumConstants.LOGGING_LEVEL.ERROR,OptimumConstants.THREAD_INFO.BACKGROUND_THREAD,ModuleId.VOD);
		}
		
		// A fourth element sets the column count for the screen name; without one, 0 is used, so
		// an "asset" level maps to VOD_ListView because 0 is not 1.
		if(params.length>3) {
			artName=getArtNameForVOD(apiname, level, params[3]);
		}
		else {
			artName=getArtNameForVOD(apiname, level, 0l);
		}
		
		requestManager.sendRequestWithParam(apiname, TAG, artName, obj.toString(), VolleyRequestManager.RequestType.POSTJSON);

	}
	
	public void fetchActiveRentals() {
		artName=getArtNameForVOD(APIName.VODACTIVERENTALS, "",null);
		requestManager.sendRequestWithParam(APIName.VODACTIVERENTALS, TAG, artName, null, VolleyRequestManager.RequestType.GETHEADERS);
	}

	public void fetchMovieCart(){
		artName = getArtNameForVOD(APIName.VODCARTDETAILS, "",null);
		requestManager.sendRequestWithParam(APIName.VODCARTDETAILS, TAG, artName, null, VolleyRequestManager.RequestType.GETHEADERS);
	}
	
	
//    Method will take the apiname, category type and the type of view to return the domname screen value 
//	@Params@: apiname, level (asset/category/etc), numviewscolumn
	private String getArtNameForVOD(APIName apiname ,String level, Long numviewscolumn) {
		String domName = "";
			switch (apiname) {
			case VODMOSTPOPULAR:
				domName=ART_NAME.VOD_MostPopular.toString();
				return domName;
				
			case VODFORYOU:
				domName=ART_NAME.VOD_ForYou.toString();
				return domName;
				
			case VODPRODCEEDCATEGORYDETAILS:
			case VODFETCHCATEGORYDETAILS:
				// numviewscolumn is unboxed for the comparison, so a null value here would throw.
				// For example, "asset" with 1 gives VOD_Posters, "asset" with 3 gives
				// VOD_ListView, "category" gives VOD_TitlesWithinSeries, and any other level gives
				// an empty name.
				if(level.equalsIgnoreCase("asset") && numviewscolumn == 1){
					domName=ART_NAME.VOD_Posters.toString();
					return domName;
				}
				else if(level.equalsIgnoreCase("asset") && numviewscolumn != 1){
					domName=ART_NAME.VOD_ListView.toString();
					return domName;
				}
				else if(level.equalsIgnoreCase("category")){
					domName=ART_NAME.VOD_TitlesWithinSeries.toString();
					return domName;
				}
				return domName;
				
			case VODACTIVERENTALS:
				domName=ART_NAME.VOD_ActiveRentals.toString();
				return domName;
				
			case VODCARTDETAILS:
				domName=ART_NAME.VOD_TitlesInCart.toString();
				return domName;
			// APIs not listed above, such as VODTOPCATEGORIES, get an empty name.
			default :
				return domName;
			}
	}
	public <T> T parseVODResponse(String response, Class<T> classT) {
		T parsedDataModel = null;
		try{
			Gson gson = new Gson();
			// Any exception from Gson is logged along with the raw response, and null is returned
			// instead of being rethrown.
			parsedDataModel = gson.fromJson(response, classT);
		} catch (Exception e) {
			
			Logging.exceptionLogger(TAG, e, OptimumConstants.LOGGING_LEVEL.ERROR,
					OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.VOD, response);
		}

		return parsedDataModel;
	}

	public void clearCache(){
		// Reaches through the manager to its Volley request queue to clear the response cache.
		requestManager.mRequest.mRequestQueue.clearCache();
	}
	
	public void clearInstance() {
		if (requestManager != null) {
			requestManager.clearInstance();
		}
	}
	
}
