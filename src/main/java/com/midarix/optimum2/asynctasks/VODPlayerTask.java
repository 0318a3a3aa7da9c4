/*
 * Fetches the streaming URL for a VOD asset off the main thread and hands the result to
 * VodPlayerActivity. doInBackground runs VODParser for the asset, preview flag and action and
 * returns its key/value map. onPostExecute runs on the main thread: it closes the activity's
 * progress bar, builds database-logging parameters from VodPlayerActivity's static fields, and
 * then either starts playback or reports an error. extractSessionId pulls the session id out of a
 * streaming URL for logging and analytics.
 */
package com.midarix.optimum2.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.pojo.AssetDetailsVO;
import com.midarix.optimum2.pojo.DbLoggingParameters;
import com.midarix.optimum2.sax.parser.VODParser;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.OptimumConstants;
import com.zentano.unity.mobile.livetv.VodPlayerActivity;

import java.util.Map;

/**
 * This is background task (async task) class for fetching the streaming url from VOD Controller.
 */
public class VODPlayerTask extends AsyncTask<Void, Integer, Map<String, String>>{

	/**
	 * The activity that receives the result. onPostExecute writes playback fields on it and calls
	 * its dialog and playback methods.
	 */
	private VodPlayerActivity vodPlayerActivity;
	private AssetDetailsVO assetDetailsVO;
	private Context mContext;
	private String actionParam;
	private boolean isPreview;
	private final String TAG = VODPlayerTask.class.getSimpleName();
	
	public VODPlayerTask(Context mContext, VodPlayerActivity vodPlayerActivity, 
			AssetDetailsVO streamDetailsInfoObj, boolean isPreview, String actionParam) {
		this.mContext = mContext;
		this.vodPlayerActivity = vodPlayerActivity;
		this.assetDetailsVO = streamDetailsInfoObj;
		this.isPreview = isPreview;
		this.actionParam = actionParam;
	}

	@Override
	protected Map<String, String> doInBackground(Void... params) {
		Logging.p("VODPlayer page- VOD Parser Start");
		// Call the VOD Controller call XML parser
		VODParser parser = new VODParser(assetDetailsVO,mContext,isPreview, actionParam);
		return parser.getData();
	}

	@Override
	protected void onPostExecute(Map<String, String> data) {
		//Get info for db logging
		String assetInfoForDBLogging = MoreInfoHelper.assetDetailsForVodPlayerLogging();
		String strResponse = null;

		// Closed before any branching, so the spinner goes away whether playback starts or an
		// error is shown.
		this.vodPlayerActivity.closeProgressBar();

			Logging.i(TAG, "[onPost]", "result : " + data);
			Logging.p("VODPlayerTask -  Controller call End");

			//Setting the streamingUrl
			if (data != null && data.get("url") != null) {
				// A "url" entry is what marks success; without it strResponse stays null and the
				// error branches run.
				strResponse = data.get("url");
			}
			
			//Setting response for logging
			DbLoggingParameters dbLoggingParameters = new DbLoggingParameters();
			// The request URL, full response and streaming URL come from VodPlayerActivity static
			// fields, not from this task's map.
			dbLoggingParameters.requestUrl=VodPlayerActivity.controllerUrl;
			dbLoggingParameters.requestResponse=VodPlayerActivity.completeResponseForDBLogging;
			dbLoggingParameters.sessionId=extractSessionId(strResponse);
			dbLoggingParameters.streamingUrl=VodPlayerActivity.streamingUrlForDbLogging;
			dbLoggingParameters.ipAddress=OptimumConstants.IPCHECK_IPVALUE;

			String sessionId = extractSessionId(strResponse);

			if (data != null) {

				if (data.size() > 0) {
					
					String strErrorMessage =null;
					// Example: Message "Not entitled" and code "403" give "Not entitled Error
					// 403". If both keys are missing, the string stays null.
					if (data.get("Message") != null || data.get("code") != null) {
						strErrorMessage = data.get("Message") + " Error " + data.get("code");
					}
					Logging.d(TAG, "onpostexecute", String.valueOf(strErrorMessage)); 
					if (!TextUtils.isEmpty(strResponse)) {		
						vodPlayerActivity.mStrVideoPath = strResponse;
						// The URL is stored both on the instance and in a static field, along with
						// purchaseTime and purchaseId from the same map, which may be null.
						VodPlayerActivity.controllerresponse = strResponse;
						vodPlayerActivity.purchaseTime = data.get("purchaseTime");
						vodPlayerActivity.purchaseId = data.get("purchaseId");
						
						String greenMessage = VodPlayerActivity.greenMessage;
						// A green message that is null, empty or only whitespace skips the message
						// and calls irdetovediocall directly. Otherwise displayGreenMessage is
						// called.
						if (TextUtils.isEmpty(greenMessage) || TextUtils.isEmpty(greenMessage.trim())) {
							vodPlayerActivity.irdetovediocall();
						} else {
							vodPlayerActivity.displayGreenMessage(greenMessage);
						}
					} else if (!TextUtils.isEmpty(strErrorMessage)) {
						// With no URL but a message or code, the failure is reported to analytics
						// and the error log, and the built message is shown to the user.
						OmnitureData.send(OmnitureData.PageNameEnum.VodPlayerRequestFailure, vodPlayerActivity.getApplicationContext(),
								vodPlayerActivity.getApplication(), VodPlayerActivity.controllerUrl, extractSessionId(strResponse));
						Logging.exceptionLogger("VODPlayerTask.onPostExecute", "Streaming error msg: "+strErrorMessage,
								OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD,ModuleId.VOD_PLAYER, 
								assetInfoForDBLogging, dbLoggingParameters);
						vodPlayerActivity.showErrorDialog(strErrorMessage);
					} else {
						OmnitureData.send(OmnitureData.PageNameEnum.VodPlayerRequestFailure, vodPlayerActivity.getApplicationContext(),
								vodPlayerActivity.getApplication(), VodPlayerActivity.controllerUrl, extractSessionId(strResponse));
						Logging.exceptionLogger("VODPlayerTask.onPostExecute", "Streaming URL is empty",
								OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD,ModuleId.VOD_PLAYER, 
								assetInfoForDBLogging, dbLoggingParameters);
						// Neither a URL nor an error message: a fixed V101 text is shown.
						vodPlayerActivity.showErrorDialog("There is a problem viewing this channel. Please try again later. (Error V101)");
					}
				}
			} else {
				// A null map gets the same analytics, log and V101 dialog as an empty URL, plus an
				// extra log line.
				OmnitureData.send(OmnitureData.PageNameEnum.VodPlayerRequestFailure, vodPlayerActivity.getApplicationContext(),
						vodPlayerActivity.getApplication(), VodPlayerActivity.controllerUrl, extractSessionId(strResponse));
				Logging.exceptionLogger("VODPlayerTask.onPostExecute", "Streaming URL is empty",
						OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD,ModuleId.VOD_PLAYER, 
						assetInfoForDBLogging, dbLoggingParameters);
				Logging.p(TAG+" - VODPlayer streamable channels xml response failure");
				vodPlayerActivity.showErrorDialog("There is a problem viewing this channel. Please try again later. (Error V101)");
			}
			
		Logging.p("VODPlayer page- Vod Player Task End");
	}
	
	/**
	 * Method to extract sessionId from streaming url.
	 * @param strStreamingUrl
	 * @return sessionId
	 */

	public static String extractSessionId(String strStreamingUrl) {
		// Returns the text that starts one character after "sessionid" (normally past the '=') and
		// ends at the next '&' or the end of the URL. Example: "...?sessionid=ab12&t=1" gives
		// "ab12". A null input, or a URL without "sessionid", returns null.
		String sessionId = null;
		if (strStreamingUrl != null && strStreamingUrl.indexOf("sessionid") >= 0) {
			int start = strStreamingUrl.indexOf("sessionid");
			int end = strStreamingUrl.indexOf("&", start);
			if (end < 0) {
				end = strStreamingUrl.length();
			}
			// Math.min keeps the start index from passing end. "x?sessionid&t=1" has start + 10
			// past the '&', so the result is "" instead of a StringIndexOutOfBoundsException. The
			// match is case-sensitive, so "sessionId" is not found and null is returned.
			sessionId = strStreamingUrl.substring(Math.min(start + "sessionid".length() + 1, end), end);
		}
		return sessionId;
	}

}
