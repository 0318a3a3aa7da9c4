/*
 * Fetches the authorised channel list from the URL stored in the "optimum" preferences, with the
 * encoded auth token added, and parses the IPCheck XML reply with android.sax listeners. Each
 * Channel element becomes one entry in TVGridUtils.filterMap, from its channel number to a
 * "callsign|playable|premium" string. The listeners share the key and value fields, so they depend
 * on the parser calling them in document order within each Channel. Failures in fetching or
 * parsing are logged, not thrown.
 */
package com.midarix.optimum2.options;

import android.content.Context;
import android.content.SharedPreferences;
import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Xml;

import com.midarix.optimum2.epg.TVGridUtils;
import com.midarix.optimum2.pojo.BaseUrls;
import com.midarix.optimum2.utility.ApiToBean;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.URLParamEncoder;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import com.midarix.optimum2.common.ModuleId;

/**
 * Helper class to retrieve filter values from server via IPCheck
 * 
 */
public class GetFilterValues extends DefaultHandler {
	/**
	 * Channel number of the Channel being parsed. It is not reset between channels, so a Channel
	 * with no ChannelNumber is stored under the previous channel's number.
	 */
	private int key;
	/**
	 * Pipe-joined text of the current Channel, rebuilt when each Channel starts and cleared after
	 * its entry is stored.
	 */
	private StringBuilder value = new StringBuilder();
	private Context authChnContext;

	private final String TAG_CLASS = GetFilterValues.class.getSimpleName();

	/**
	 * Instantiates a new GetFilterValues.
	 * 
	 * @param context
	 *            the context
	 */
	public GetFilterValues(Context context) {
		authChnContext = context;
	}

	/**
	 * Fetch filter list and load global channel filter map in TVGridUtils for
	 * local Filtering
	 */
	public void parse() {
		final String methodName = "GetFilterValues Parser";

		SharedPreferences pref = authChnContext.getSharedPreferences(
				"optimum", Context.MODE_PRIVATE);

		// With no stored URL this stays null, the fetch below is skipped, and filterMap is left as
		// it was.
		String url = pref
				.getString("AuthorisedChannelsAPI", null);

		StringBuilder params = new StringBuilder();

		params.append("?AuthToken=");
		// A missing token is sent as an empty AuthToken parameter.
		params.append(URLParamEncoder.encode(pref.getString("user_auth_token", "")));

		RootElement root = new RootElement("IPCheck");

		Element channels = root.getChild("Channels");
		Element channel = channels.getChild("Channel");
		Element channelcallsign = channel.getChild("Callsign");
		Element channelNumber = channel.getChild("ChannelNumber");
		Element playable = channel.getChild("Playable");
		Element premium = channel.getChild("Premium");

		try {
			channels.setStartElementListener(new StartElementListener() {

				public void start(Attributes attributes) {

				}
			});

			channel.setStartElementListener(new StartElementListener() {

				public void start(Attributes attributes) {
					// A fresh builder is needed for each Channel because the end listener sets
					// value to null after storing the entry.
					value = new StringBuilder();
				}
			});

			channelcallsign
					.setEndTextElementListener(new EndTextElementListener() {

						public void end(String body) {
							// Parts are appended in the order the elements appear, so Callsign
							// ABC, Playable true and Premium false give "ABC|true|false"; Premium
							// adds no trailing pipe.
							value.append(body + "|");
						}
					});

			channelNumber
					.setEndTextElementListener(new EndTextElementListener() {

						public void end(String body) {
							// A non-numeric number throws NumberFormatException, which stops the
							// parse and reaches the generic catch below; entries stored before it
							// stay in the map.
							key = Integer.parseInt(body);
						}
					});

			playable.setEndTextElementListener(new EndTextElementListener() {

				public void end(String body) {
					value.append(body + "|");
				}
			});

			premium.setEndTextElementListener(new EndTextElementListener() {

				public void end(String body) {
					value.append(body);
				}
			});

			channel.setEndElementListener(new EndElementListener() {

				public void end() {

					// A repeated channel number overwrites the earlier entry.
					TVGridUtils.filterMap.put(key, value.toString());

					Logging.i(
							GetFilterValues.class.getSimpleName(),
							"parse",
							"CHANNEL info : "
									+ value.toString());

					value = null;
				}
			});
		} catch (Exception e) {
			Logging.e(TAG_CLASS, methodName, e);
			Logging.exceptionLogger(methodName, e,
					OptimumConstants.LOGGING_LEVEL.ERROR,
					OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.LOGIN);
		}

		if (url != null) {
			try {
				url = url + params.toString();

				ApiToBean<BaseUrls> apiToBean = new ApiToBean<BaseUrls>(url);
				// Parsing runs synchronously, and the listeners above write to filterMap as each
				// Channel closes.
				Xml.parse(apiToBean.getXmlString(), root.getContentHandler());
			} catch (SAXException e) {
				Logging.e(TAG_CLASS, methodName, e);
				Logging.exceptionLogger(methodName, e,
						OptimumConstants.LOGGING_LEVEL.ERROR,
						OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.LOGIN);
			} catch (Exception e) {
				Logging.e(TAG_CLASS, methodName, e);
				Logging.exceptionLogger(methodName, e,
						OptimumConstants.LOGGING_LEVEL.ERROR,
						OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.LOGIN);
			}
		}
	}
}
