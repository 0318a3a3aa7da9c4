/*
 * Looks up details for one channel, identified by its tribune id, and returns them in a
 * ChannelInfoVO. getChannelInfoStatus builds the request from shared preferences, retrieves the
 * JSON and hands it to populateChannelData, which fills the object created in the constructor.
 * Success is judged afterwards solely from whether a non-empty call sign was filled in.
 */
package com.midarix.optimum2.sax.parser;

import android.content.Context;
import android.content.SharedPreferences;

import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.pojo.BaseUrls;
import com.midarix.optimum2.pojo.ChannelInfoVO;
import com.midarix.optimum2.utility.ApiToBean;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.URLParamEncoder;
import com.midarix.optimum2.utility.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelInfoParser {
	/**
	 * Created once per parser, so repeated getChannelInfoStatus calls fill and return the same
	 * instance.
	 */
	private ChannelInfoVO chInfoVO;
	private int tribuneID;
	private Context chnInfoCtxt;
	private final String TAG = ChannelInfoParser.class.getSimpleName();
	
	public ChannelInfoParser(int tribuneID, Context chnInfoCtxt)
	{
		chInfoVO = new ChannelInfoVO();
		
		this.tribuneID = tribuneID;
		this.chnInfoCtxt = chnInfoCtxt;
	}
	
	public ChannelInfoVO getChannelInfoStatus()
	{
		SharedPreferences settings = chnInfoCtxt.getSharedPreferences("optimum", Context.MODE_PRIVATE);
		String url = settings.getString("ChannelInfoAPI", null);
		
		if (url != null) {
			
			// Reads the "hub_id" key, not the "enhanced_hub_id" key the cart requests use.
			String hubId = settings.getString(
					"hub_id", "");
			String authToken = settings.getString(
					"user_auth_token", "");
			String loggedInUsername = settings.getString(
					"logged_in_username", "");
			int tribuneID = this.tribuneID;
			String homeId = settings.getString(
					"home_id", "");

			String requestURL = "";

			// Token and user name go through URLParamEncoder.encode; the hub id, tribune id and
			// home id are appended unencoded.
			requestURL = "hubId" + "=" + hubId + "&AuthToken" + "=" + URLParamEncoder.encode(authToken)
					+ "&" + "optimum_id" + "="
					+ URLParamEncoder.encode(loggedInUsername) + "&tribuneId" + "=" + tribuneID + "&"
					 +"homeId" + "=" + homeId
					+ "&" + Utils.requestURLParams;

			url = url + "?" + requestURL;
			
			ApiToBean<BaseUrls> api = new ApiToBean<BaseUrls>(url);
			try
			{
				String respChannelJSON;
				
				respChannelJSON = api.retrieve(url);
				
				if(respChannelJSON !=null)
				{
					populateChannelData(respChannelJSON, url);
				}
				
			} catch (Exception ex) {
				Logging.e(TAG, "getChannelInfoStatus", ex);
				
			}//getting the response from the web server
		}
		
		// A missing URL, a null response or a failed parse all leave the call sign unset, so
		// isSuccess keeps whatever value it already had.
		if(chInfoVO.getCallsign() !=null && chInfoVO.getCallsign().length()>0)
		{
			chInfoVO.isSuccess = true;
		}
		
		return chInfoVO;
	}
	
	private void populateChannelData(String strChannelJsonResponse, String url)
	{
		try
		{	
			JSONObject jsonObjChannelInfo = new JSONObject(strChannelJsonResponse);
			// the error status must be present but its code is not checked
			JSONArray jArrErrStatus = new JSONArray(jsonObjChannelInfo.getString("error"));
			// Throws if the array is empty, which aborts parsing before any channel field is set.
			jArrErrStatus.getJSONObject(0);
			JSONObject jsonObjData = jsonObjChannelInfo.getJSONObject("result");
			
			if(jsonObjData.has("CallSign"))
				chInfoVO.setCallsign(jsonObjData.getString("CallSign"));
		
			if(jsonObjData.has("LogoURI"))
				chInfoVO.setImgUrl(jsonObjData.getString("LogoURI"));
			
	
			String strHD = "";
			if(jsonObjData.has("hd"))
				strHD = jsonObjData.getString("hd");
			
			// Only the exact string "Y" marks HD; "y", "N" or a missing key all give false.
			if(strHD.equals("Y"))
				chInfoVO.setHD(true);
			else
				chInfoVO.setHD(false);
			
			if (jsonObjData.has("OnDemandArchive")) {

				chInfoVO.archiveID = jsonObjData.getString("OnDemandArchive");
			}

			if(jsonObjData.has("description"))
			{
			String strChannelDescription= jsonObjData.getString("description");
			chInfoVO.setChannelDescription(strChannelDescription);
				
			}
			
		} catch (Exception ex) {
			Logging.e(TAG, "populateChannelData", ex);
			Logging.exceptionLogger("populateChannelData", ex, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.CHANNEL_MORE_INFO, url.replaceAll("AuthToken=[^&]*", "AuthToken=***"));
		}
	}
	
}
