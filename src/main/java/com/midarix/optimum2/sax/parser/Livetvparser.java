package com.midarix.optimum2.sax.parser;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Xml;

import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.outputprotection.VOCNotifier;
import com.midarix.optimum2.pojo.BaseUrls;
import com.midarix.optimum2.utility.ApiToBean;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.URLParamEncoder;
import com.midarix.optimum2.utility.Utils;
import com.zentano.unity.mobile.livetv.LivetvpocActivity;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * Asks the stream controller (FinalControllerAPI) for a live stream session of a channel and reads
 * its reply: Code ("0" = success), Message, URL (the stream URL, holding "sessionid=...&ipaddress")
 * and GreenMessage. The result map has the keys "code", "Message" and "url"; the session details go
 * to LivetvpocActivity's static fields (controllerUrl, controllerresponse, streamingUrlForDblogging,
 * greenMessage, stopSessionUrl).
 */
public class Livetvparser {

	private final String TAG = Livetvparser.class.getSimpleName();
	private final String callsign;
	private final Context context;

	public Livetvparser(String callsign, Context context) {
		this.callsign = callsign;
		this.context = context;
	}

	/**
	 * Sends the request and returns the reply's values; an empty map when there is no reply.
	 */
	public Map<String, String> getContent() {
		Map<String, String> content = new HashMap<String, String>();
		SharedPreferences settings = context.getSharedPreferences("optimum", Context.MODE_PRIVATE);
		String userParams = "AuthToken=" + URLParamEncoder.encode(settings.getString("user_auth_token", ""))
				+ "&optimum_id=" + URLParamEncoder.encode(settings.getString("logged_in_username", ""));
		String channel = URLParamEncoder.encode(callsign);

		String url = settings.getString("FinalControllerAPI", null) + "?" + userParams
				+ "&callSign=" + channel
				+ "&serviceGroupId=" + settings.getString("ServiceGroupId", null)
				+ "&hubId=" + settings.getString("hub_id", null)
				+ "&isReachable=" + OptimumConstants.IS_REACHABLE
				+ "&" + Utils.requestURLParams
				+ "&wifiRSSI=" + VOCNotifier.getWifiRssi();
		LivetvpocActivity.controllerUrl = url;
		// The stop session request of this session; the player appends "&sessionId=<id>".
		LivetvpocActivity.stopSessionUrl = settings.getString("StopSessionAPI", null) + "?" + userParams
				+ "&callSign=" + channel + "&" + Utils.requestURLParams;
		LivetvpocActivity.greenMessage = null;
		Logging.d(TAG, "getContent", url.replaceAll("AuthToken=[^&]*", "AuthToken=***"));

		String response = new ApiToBean<BaseUrls>(url).getXmlString();
		if (response == null) {
			LivetvpocActivity.controllerresponse = null;
			return content;
		}
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(response));
			int event;
			while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				String name = parser.getName();
				if ("Code".equalsIgnoreCase(name)) {
					content.put("code", parser.nextText().trim());
				} else if ("Message".equalsIgnoreCase(name)) {
					content.put("Message", parser.nextText().trim());
				} else if ("URL".equalsIgnoreCase(name)) {
					content.put("url", parser.nextText().trim());
				} else if ("GreenMessage".equalsIgnoreCase(name)) {
					LivetvpocActivity.greenMessage = parser.nextText();
				}
			}
		} catch (Exception e) {
			Logging.e(TAG, "getContent", e);
			Logging.exceptionLogger("getContent", e, OptimumConstants.LOGGING_LEVEL.ERROR,
					OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.LIVE_TV);
		}
		if (content.get("url") != null && content.get("url").length() == 0) {
			content.remove("url");
		}
		// The session id is read from the stream URL ("sessionid=<id>&ipaddress...").
		LivetvpocActivity.controllerresponse = content.get("url") != null ? content.get("url") : response;
		LivetvpocActivity.streamingUrlForDblogging = content.get("url");
		return content;
	}
}
