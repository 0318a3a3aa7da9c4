/*
 * Downloads the list of channels the user may stream and records it in shared static state.
 * parse() resets the three public static authorization lists and builds the request URL from saved
 * preferences. It then registers android.sax listeners, fetches the XML through ApiToBean and
 * parses it. Per-channel results go into TVGridUtils.filterMap, keyed by channel number, and
 * TVGridUtils.filterMap_tvgoMoreInfo, keyed by call sign. FOD, SVOD and ServiceLevel texts are
 * collected into the lists. Exceptions caught during setup, download and parsing are logged under
 * the LOGIN module and not rethrown.
 */
package com.midarix.optimum2.sax.parser;

import android.content.Context;
import android.content.SharedPreferences;
import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Xml;

import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.epg.TVGridUtils;
import com.midarix.optimum2.pojo.BaseUrls;
import com.midarix.optimum2.utility.ApiToBean;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.utility.URLParamEncoder;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GetFilterParser extends DefaultHandler {

	/**
	 * Holds the current channel's number, used as the filterMap key; value holds its
	 * "<Playable>|<Premium>" text.
	 */
	private int key;
	private StringBuilder value;

	/**
	 * These lists are static, so all instances share them. Each parse() call replaces them with
	 * empty lists before the request, so readers see empty lists until the new response is parsed.
	 */
	public static List<String> authorizedFODList;
	public static List<String> authorizedSVODList;
	public static List<String> authorizedServiceLevelList;
	private Context authChnContext;

	/**
	 * Holds the current channel's call sign and its "<ChannelNumber>|<Playable>|<Premium>" text,
	 * used for filterMap_tvgoMoreInfo.
	 */
	private String key_tvtogoMoreinfo;
	private StringBuilder value_tvtogoMoreinfo;
	private final String TAG_CLASS = GetFilterParser.class.getSimpleName();

	public GetFilterParser(Context authChnContext) {
		this.authChnContext = authChnContext;
		value = new StringBuilder();
	}

	public void parse() {
		authorizedFODList = new ArrayList<>();
		authorizedSVODList = new ArrayList<>();
		authorizedServiceLevelList = new ArrayList<>();
		SharedPreferences settings = authChnContext.getSharedPreferences("optimum", Context.MODE_PRIVATE);
		String url;
		url = settings.getString("AuthorisedChannelsAPI", null);
		StringBuilder sbUrl = new StringBuilder("?AuthToken=");
		sbUrl.append(URLParamEncoder.encode(settings.getString("user_auth_token", "")));
		sbUrl.append("&hubID=");
		sbUrl.append(settings.getString("enhanced_hub_id", ""));
		sbUrl.append("&isReachable=");
		sbUrl.append(OptimumConstants.IS_REACHABLE);
		sbUrl.append("&");
		// The query has the form "?AuthToken=<encoded token>&hubID=<hub>&isReachable=<flag>&" plus
		// Utils.requestURLParams. It is appended to the base URL only when a base URL is saved.
		sbUrl.append(Utils.requestURLParams);

		RootElement root = new RootElement("IPCheck");
		Element channelsElement = root.getChild("Channels");
		Element channelElement = channelsElement.getChild("Channel");
		Element channelcallsign = channelElement.getChild("Callsign");
		Element channelNumber = channelElement.getChild("ChannelNumber");
		Element playable = channelElement.getChild("Playable");
		Element premium = channelElement.getChild("Premium");
		Element fodElement = channelsElement.getChild("FOD");
		Element svodElement = channelsElement.getChild("SVOD");
		Element serviceLevelElement = channelsElement.getChild("ServiceLevel");

		try {

			channelElement.setStartElementListener(new StartElementListener() {
				public void start(Attributes attributes) {
					// Both builders are recreated at each Channel start. This matters because the
					// end listener sets value to null.
					value = new StringBuilder();
					value_tvtogoMoreinfo = new StringBuilder();
				}
			});

			channelcallsign.setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					key_tvtogoMoreinfo = body;
				}
			});

			channelNumber.setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					value_tvtogoMoreinfo.append(body + "|");
					// A ChannelNumber that is not an integer makes parseInt throw inside
					// Xml.parse. That stops the whole parse and lands in the catch below.
					key = Integer.parseInt(body);
				}
			});

			playable.setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					value.append(body + "|");
					// Text is joined in document order, so ChannelNumber 5, Playable true and
					// Premium false give value "true|false" and value_tvtogoMoreinfo
					// "5|true|false".
					value_tvtogoMoreinfo.append(body + "|");
				}
			});

			premium.setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					value.append(body);
					value_tvtogoMoreinfo.append(body);
				}
			});

			channelElement.setEndElementListener(new EndElementListener() {
				public void end() {
					// put replaces any earlier entry for the same channel number, so the last
					// duplicate wins.
					TVGridUtils.filterMap.put(key, value.toString());
					// For call signs the first entry wins. A repeated call sign keeps the value
					// from its earliest channel, including entries from earlier calls, since this
					// method does not clear the map.
					if (!TVGridUtils.filterMap_tvgoMoreInfo.containsKey(key_tvtogoMoreinfo)) {
						TVGridUtils.filterMap_tvgoMoreInfo.put(key_tvtogoMoreinfo, value_tvtogoMoreinfo.toString());
					}
					value = null;
				}
			});

			fodElement.setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					authorizedFODList.add(body);
				}
			});

			svodElement.setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					authorizedSVODList.add(body);
				}
			});

			serviceLevelElement.setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					authorizedServiceLevelList.add(body);
				}
			});

			root.setEndElementListener(new EndElementListener() {
				public void end() {
					Logging.p("streamable channels xml response parsing complete");
				}
			});

		} catch (Exception e) {
			Logging.e(TAG_CLASS, "parse", e);
			Logging.exceptionLogger("parse", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.LOGIN);
		}

		if (url != null) {
			try {
				url += sbUrl.toString();
				Logging.i(TAG_CLASS, "parse", "url is... " + url);
				long startTime = Logging.startTime(TAG_CLASS);
				Logging.p("streamable channels url called");
				ApiToBean<BaseUrls> api = new ApiToBean<BaseUrls>(url);
				String res = api.getXmlString();
				Logging.p("streamable channels xml response received and sent to parser");
				Logging.endTime(TAG_CLASS, startTime);
				if (res != null) {
					// A null response skips parsing, leaving the lists empty and the maps as they
					// were.
					Xml.parse(res, root.getContentHandler());
				}
			} catch (SAXException e) {
				Logging.e(TAG_CLASS, "parse", e);
				Logging.exceptionLogger("parse", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.LOGIN);
			} catch (Exception e) {
				Logging.e(TAG_CLASS, "parse", e);
				Logging.exceptionLogger("parse", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.LOGIN);
			}
		}
	}
}
