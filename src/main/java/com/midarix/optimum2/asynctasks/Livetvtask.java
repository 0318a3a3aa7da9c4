/*
 * Requests the live TV stream for a call sign in the background through Livetvparser and passes
 * the outcome to the calling LivetvpocActivity. The parser's map is read for the keys "code",
 * "Message" and "url". A code of "0" with a non-null url marks the stream available, then either
 * shows the activity's green message or starts playback. Any other result sends a failure event to
 * OmnitureData, logs an error with DbLoggingParameters built from the activity's static controller
 * fields, and shows an error text. extractSessionId pulls the session id from the stream url for
 * these reports.
 */
package com.midarix.optimum2.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.pojo.DbLoggingParameters;
import com.midarix.optimum2.pojo.LivetvVO;
import com.midarix.optimum2.sax.parser.Livetvparser;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.OptimumConstants;
import com.zentano.unity.mobile.livetv.LivetvpocActivity;

import java.util.Map;

/**
 * Requests the live TV stream for a call sign and hands the result
 * to the calling LivetvpocActivity.
 */

public class Livetvtask extends
		AsyncTask<Void, Integer, Map<String, String>> {
	private final String TAG = Livetvtask.class.getSimpleName();
	LivetvVO livetvvo;
	/**
	 * Must be a LivetvpocActivity, because onPostExecute casts it to that type and would throw
	 * ClassCastException otherwise.
	 */
	Object callingInstance;
	private Context context;
	private String callsign;

	public Livetvtask(final LivetvVO livetv, final Context context, final String callSign,
			Object callingInstance) {
		livetvvo = livetv;
		this.context = context;
		this.callingInstance = callingInstance;
		this.callsign = callSign;
	}

	@Override
	protected Map<String, String> doInBackground(Void... params) {
		Livetvparser m3u8file = new Livetvparser(callsign, context);
		return m3u8file.getContent();
	}

	@Override
	protected void onPostExecute(final Map<String, String> result) {
		// Shown when the result is null or has no "Message" entry.
		String message = "There is a problem viewing this channel. Please try again later. (Error L105)";
		String url = null;
		String code = null;
		String methodName = "onPostExecute-LivetvTask";
		long startTime1 = System.currentTimeMillis();

		if (null != result) {
			// A missing code becomes "-1", so only an explicit "0" can reach the success branch.
			code = (null != result.get("code")) ? result.get("code") : "-1";
		}else{
			code = "-1";
		}

		if (null != result) {
			// The server text is combined with its code; for example a message "Not entitled" with
			// code "3" becomes "Not entitled Error 3".
			message = (null != result.get("Message")) ? result
					.get("Message") + " Error "+ result
					.get("code") : message;
			url = (null != result.get("url")) ? result
					.get("url") : null;
		}
		
		// Null when the result carries no url or the url has no sessionid parameter.
		String sessionId = extractSessionId(url);
		DbLoggingParameters dbLoggingParameters = new DbLoggingParameters();
		// These values come from static fields on LivetvpocActivity, so they reflect whatever that
		// activity last stored.
		dbLoggingParameters.requestUrl = LivetvpocActivity.controllerUrl;
		dbLoggingParameters.requestResponse = LivetvpocActivity.controllerresponse;
		dbLoggingParameters.sessionId = sessionId;
		dbLoggingParameters.streamingUrl = LivetvpocActivity.streamingUrlForDblogging;
		dbLoggingParameters.ipAddress = OptimumConstants.IPCHECK_IPVALUE;
		
		if (code != null && code.equalsIgnoreCase("0")) {
			long endtime1 = System.currentTimeMillis();
			Logging.i(TAG, "TIMESTAMP", "Controller hitting & getting response timestamp"+ (endtime1 - startTime1));
			((LivetvpocActivity) callingInstance).mStrVideoPath = url;
			// A zero code without a url is still treated as a failure, reported with the L101
			// text.
			if (((LivetvpocActivity) callingInstance).mStrVideoPath == null) {
				Logging.i(TAG, "playingurl",
						"null value for mstrvideopath");
				((LivetvpocActivity) callingInstance)
						.displayerror("There is a problem viewing this channel. Please try again later. (Error L101)");
				OmnitureData.send(OmnitureData.PageNameEnum.LiveTVRequestFailure,
						((LivetvpocActivity) callingInstance).getApplicationContext(), ((LivetvpocActivity)callingInstance).getApplication(), LivetvpocActivity.controllerUrl, extractSessionId(url));
				Logging.exceptionLogger(methodName,"Streaming Url in the controller response is null",OptimumConstants.LOGGING_LEVEL.ERROR,OptimumConstants.THREAD_INFO.MAIN_THREAD,ModuleId.LIVE_TV,dbLoggingParameters);

			} else {
				Logging.i(TAG, "playingurl",
						((LivetvpocActivity) callingInstance).mStrVideoPath);
				((LivetvpocActivity) callingInstance).streamavailable = true;
				Logging.i(TAG, "Stream value",
						((LivetvpocActivity) callingInstance).mStrVideoPath);
				String greenMsg = LivetvpocActivity.greenMessage;
				// A non-blank green message is shown instead of starting playback directly.
				if (null != greenMsg && !TextUtils.isEmpty(greenMsg)
						&& !TextUtils.isEmpty(greenMsg.trim())) {
					((LivetvpocActivity) callingInstance)
							.displayGreenMessage(greenMsg);
				} else {

					((LivetvpocActivity) callingInstance)
							.irdetovediocall();
				}
			}
		} else {
			OmnitureData.send(OmnitureData.PageNameEnum.LiveTVRequestFailure,
					((LivetvpocActivity) callingInstance)
							.getApplicationContext(), ((LivetvpocActivity)callingInstance).getApplication(), LivetvpocActivity.controllerUrl, extractSessionId(url));
			Logging.exceptionLogger(methodName,"Streaming error msg: "+ message,OptimumConstants.LOGGING_LEVEL.ERROR,OptimumConstants.THREAD_INFO.MAIN_THREAD,ModuleId.LIVE_TV,dbLoggingParameters);

			((LivetvpocActivity) callingInstance)
					.displayerror(message);
			Logging.p(TAG+" - LiveTvPlayer streamable channels xml response failure");
		}
		}

	/**
	 * Returns the text after "sessionid" and one following character, up to the next "&" or the
	 * end of the url, or null when the url is null or lacks the key. For "…?sessionid=ab12&x=1"
	 * this yields "ab12", and for "…&sessionid=z9" it yields "z9".
	 */
	public static String extractSessionId(String playingurl){
		String sessionId = null;
		if(null != playingurl){
			int keyIndex = playingurl.indexOf("sessionid");
			if (keyIndex < 0) {
				return null;
			}
			// value runs to the next parameter or to the end of the url
			int endIndex = playingurl.indexOf("&", keyIndex);
			if (endIndex < 0) {
				endIndex = playingurl.length();
			}
			// The +1 skips the separator after the key; capping at endIndex turns an empty value
			// such as "…sessionid&x" into "" instead of a reversed range.
			int startIndex = Math.min(keyIndex + "sessionid".length() + 1, endIndex);
			sessionId = playingurl.substring(startIndex, endIndex);
		}
		return sessionId;
	}
}
