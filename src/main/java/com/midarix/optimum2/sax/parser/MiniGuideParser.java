/*
 * Builds the mini guide request from the stored "optimum" preferences, fetches it through
 * ApiToBean, and SAX-parses every event element into a map of its child elements' text plus its id
 * attribute. Among the events whose cs matches the call sign, ignoring case, it picks the one
 * whose start-plus-duration window holds the current time, and otherwise the first matching event.
 * setCallSign must run before getContent, which sends no request while the call sign or endpoint
 * is missing.
 */
package com.midarix.optimum2.sax.parser;

import android.content.Context;
import android.content.SharedPreferences;

import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.pojo.BaseUrls;
import com.midarix.optimum2.utility.ApiToBean;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.URLParamEncoder;
import com.midarix.optimum2.utility.Utils;

import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the mini guide (MiniGuideAPI) for one channel: the programme airing now on the call sign.
 * The reply is miniguide/event@id{cs, num, title, eptitle, st ("MMddyyyy'T'HHmm"), d (minutes),
 * tvrating, mpaa, adv}; getContent returns the event's values under those names ("id" for the
 * attribute), or an empty map.
 */
public class MiniGuideParser {

	private final String TAG = MiniGuideParser.class.getSimpleName();
	private final Context mContext;
	/**
	 * Set only through setCallSign; while it is null, getContent returns an empty map without any
	 * request.
	 */
	private String callSign;

	public MiniGuideParser(Context context) {
		this.mContext = context;
	}

	public void setCallSign(String callSign) {
		this.callSign = callSign;
	}

	public Map<String, String> getContent() {
		Map<String, String> content = new HashMap<String, String>();
		if (callSign == null) {
			return content;
		}
		SharedPreferences prefs = mContext.getSharedPreferences("optimum", Context.MODE_PRIVATE);
		String baseApi = prefs.getString("MiniGuideAPI", null);
		if (baseApi == null) {
			return content;
		}
		// Token, user name and call sign are URL-encoded, but the hub id goes in raw, so a missing
		// hub_id preference is sent as the text null.
		String api = baseApi + "?deviceType=" + OptimumConstants.DEVICE_TYPE
				+ "&hubId=" + prefs.getString("hub_id", null)
				+ "&AuthToken=" + URLParamEncoder.encode(prefs.getString("user_auth_token", ""))
				+ "&optimum_id=" + URLParamEncoder.encode(prefs.getString("logged_in_username", ""))
				+ "&isReachable=" + OptimumConstants.IS_REACHABLE
				+ "&callSign=" + URLParamEncoder.encode(callSign)
				+ "&" + Utils.requestURLParams;
		String xmlResponse = new ApiToBean<BaseUrls>(api).getXmlString();
		if (xmlResponse == null) {
			return content;
		}
		// Filled by the handler in document order; each closed event element adds one map.
		final List<Map<String, String>> events = new ArrayList<Map<String, String>>();
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(xmlResponse)),
					new DefaultHandler() {
						private Map<String, String> event;
						private StringBuilder text;

						@Override
						public void startElement(String uri, String localName, String qName, Attributes attributes) {
							// An event start replaces any open map, and other elements only
							// collect text while inside an event, so elements outside events are
							// ignored.
							if ("event".equals(qName)) {
								event = new HashMap<String, String>();
								if (attributes.getValue("id") != null) {
									event.put("id", attributes.getValue("id"));
								}
							} else if (event != null) {
								text = new StringBuilder();
							}
						}

						@Override
						public void characters(char[] ch, int start, int length) {
							if (text != null) {
								text.append(ch, start, length);
							}
						}

						@Override
						public void endElement(String uri, String localName, String qName) {
							if ("event".equals(qName)) {
								events.add(event);
								event = null;
							} else if (event != null && text != null) {
								// Only st is trimmed, because it is parsed as a date below and
								// stray whitespace would break that; other values keep their
								// whitespace.
								event.put(qName, qName.equals("st") ? text.toString().trim() : text.toString());
							}
							// Reset after every end tag, so text is gathered only between a child
							// element's own start and end tags.
							text = null;
						}
					});
		} catch (Exception e) {
			Logging.e(TAG, "getContent", e);
			Logging.exceptionLogger("getContent", e, OptimumConstants.LOGGING_LEVEL.ERROR,
					OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.LIVE_TV, api.replaceAll("AuthToken=[^&]*", "AuthToken=***"));
			return content;
		}
		// The channel's event airing now; else its first event.
		long now = System.currentTimeMillis();
		// No time zone is set on the format, so st is read in the device's default time zone.
		SimpleDateFormat format = new SimpleDateFormat("MMddyyyy'T'HHmm", Locale.US);
		for (Map<String, String> event : events) {
			// Events for other channels are skipped; an event with no cs also fails this check.
			if (!callSign.equalsIgnoreCase(event.get("cs"))) {
				continue;
			}
			// The first matching event is kept as the fallback, in case no event's window holds
			// the current time.
			if (content.isEmpty()) {
				content = event;
			}
			try {
				Date start = format.parse(event.get("st"));
				// Example: st at 20:30 with d 30 gives an end 30 × 60000 = 1,800,000 ms later, so
				// the event matches from 20:30 up to but not including 21:00. A missing or
				// non-numeric st or d throws, and that event is passed over.
				long end = start.getTime() + Long.parseLong(event.get("d").trim()) * 60000L;
				if (start.getTime() <= now && now < end) {
					return event;
				}
			} catch (ParseException | RuntimeException e) {
				// no usable times: keep looking
			}
		}
		return content;
	}
}
