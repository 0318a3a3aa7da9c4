/*
 * Sends the screen's user list as network settings and reads back the service's status.
 * saveSettings builds the query from stored preferences and asks buildPostRequest for an XML body
 * made from the same preferences and the user list. It posts that body as application/xml and
 * parses the reply with a DOM parser, taking code and message from the first Status element below
 * the root. It returns null when the body cannot be built, the post gives no response or the reply
 * fails to parse, and an empty Status when no SetNetworkSettingsAPI address is stored.
 */
package com.midarix.optimum2.sax.parser;

import android.content.Context;
import android.content.SharedPreferences;

import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.domain.InitialCheckEnum;
import com.midarix.optimum2.login.IPCheckScreen;
import com.midarix.optimum2.pojo.Status;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.midarix.optimum2.utility.URLParamEncoder;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * This class handles posting of network call with the 'value' values.
 * 
 */

public class LoginNetworkParser {

	private static final String TAG = LoginNetworkParser.class.getSimpleName();

	/**
	 * This method is used to post the network settings to the service and
	 * read the status from its response.
	 * 
	 * @param activity
	 * @return Status
	 */

	public static Status saveSettings(IPCheckScreen activity) {
		Status statusVO = new Status();
		SharedPreferences settings = activity.getSharedPreferences(
				"optimum", Context.MODE_PRIVATE);
		String url = settings.getString(
				"SetNetworkSettingsAPI", null);

		if (url != null) {
			StringBuilder sbUrl = new StringBuilder();

			sbUrl.append("?optimum_id=");
			sbUrl.append(URLParamEncoder.encode(settings.getString(
					"logged_in_username", "")));
			sbUrl.append("&AuthToken=");
			sbUrl.append(URLParamEncoder.encode(settings.getString(
					"user_auth_token", "")));
			// The hub id in the query is read from the enhanced_hub_id preference.
			sbUrl.append("&deviceId=");
			sbUrl.append(settings.getString("device_id",
					""));
			sbUrl.append("&deviceType=");
			sbUrl.append(OptimumConstants.DEVICE_TYPE);
			sbUrl.append("&homeId=");
			sbUrl.append(settings.getString("home_id", ""));
			sbUrl.append("&hubId=");
			sbUrl.append(settings.getString("enhanced_hub_id",
					""));

			url += sbUrl.toString();

			String strPostXml = buildPostRequest(settings,
					activity);

			Logging.i(TAG, "Settings", " strPostXml : " + strPostXml);

			if (strPostXml != null) {
				String strSettingsResp = Utils.getPostRespAsString(strPostXml,
						url, "application/xml");

				Logging.i(TAG, "Post Response", "Value : " + strSettingsResp);
				if (strSettingsResp != null) {
					DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
							.newInstance();
					try {
						// Turns on rejection of DOCTYPE declarations, so a reply that carries one
						// fails to parse and the method returns null. A parser without this
						// feature keeps its default behaviour.
						docBuilderFactory.setFeature(
								"http://apache.org/xml/features/disallow-doctype-decl", true);
					} catch (Exception ignored) {
						// parser does not support the feature; keep its defaults
					}
					DocumentBuilder docBuilder;
					try {
						docBuilder = docBuilderFactory.newDocumentBuilder();

						InputSource inSource = new InputSource(
								new StringReader(strSettingsResp));
						Document docXMLResponse = null;
						NodeList nlResp = null;

						docXMLResponse = docBuilder.parse(inSource);
						// getElementsByTagName searches the root's descendants, not the root
						// itself. If there is no Status element, the returned Status has no code
						// or message.
						nlResp = docXMLResponse.getDocumentElement()
								.getElementsByTagName("Status");
						Element nElementError = null;
						if (nlResp != null && nlResp.getLength() > 0) {
							nElementError = (Element) nlResp.item(0);

							statusVO.setCode(Utils.getValueFromElement(
									nElementError, "Code"));
							statusVO.setMessage(Utils.getValueFromElement(
									nElementError, "Message"));

						}
					} catch (Exception ex) {
						Logging.e(TAG, "saveSettings", ex);

						Logging.exceptionLogger(
								"saveSettings",
								ex,
								OptimumConstants.LOGGING_LEVEL.ERROR,
								OptimumConstants.THREAD_INFO.MAIN_THREAD,
								ModuleId.LOGIN,
								url.replaceAll("AuthToken=[^&]*", "AuthToken=***"),
								"Null Response"
								);
						// A failed parse is reported as null rather than as an empty Status.
						statusVO = null;
					}

				} else {
					statusVO = null;
				}
			} else {
				statusVO = null;
			}
		}
		return statusVO;
	}

	/**
	 * this method is to create the attribute value.
	 * 
	 * @param key
	 * @param value
	 * @return String
	 */
	private static String createAttributeValue(String key, String value) {
		// Builds one XML attribute; for example, key home_id with value 42 gives home_id="42".
		return key + "="
				+ LoginNetworkParser.encloseDoubleQuotes(value);
	}

	/**
	 * this method is to enclose the value in the quotes.
	 * 
	 * @param value
	 * @return String
	 */
	private static String encloseDoubleQuotes(String value) {
		return "\"" + value + "\"";
	}

	/**
	 * this method is to enclose the values in the <value></value> tags.
	 * 
	 * @param value
	 * @return String
	 */
	private static String encloseValues(String value) {
		return "<value>" + value + "</value>";
	}

	/**
	 * this method is to build the xml post request.
	 * 
	 * @param settings
	 * @param activity
	 * @return String
	 */

	private static String buildPostRequest(SharedPreferences settings,
			IPCheckScreen activity) {
		try {
			String spacer = " ";
			StringBuilder sb = new StringBuilder();
			// Opens the root element with the user name, home id, device id and auth token as
			// attributes, each read through an InitialCheckEnum key.
			sb.append("<").append("nbs_get_reponse").append(spacer)
					.append(createAttributeValue("optimumid",settings.getString(InitialCheckEnum.LOGGED_IN_USERNAME.toString(), "")))
					.append(spacer)
					.append(createAttributeValue("home_id", settings.getString(InitialCheckEnum.HOME_ID.toString(), "")))
					.append(spacer)
					.append(createAttributeValue("device_id", settings.getString(InitialCheckEnum.DEVICE_ID.toString(), "")))
					.append(spacer)
					.append(createAttributeValue("AuthToken", settings.getString(InitialCheckEnum.USER_AUTHTOKEN.toString(), "")))
					.append(">");
			sb.append("<settings type=\"Other\">");
			sb.append("<setting name=\"TOS_IDS_ON_DEVICE\" group=\"device\">");

			String[] additionalUser;
			// length counts the characters of the user list string, not the number of users. At 0
			// only the logged-in user is sent; any longer list adds its entries after that user.
			int length = activity.getUserList().length();

			if (length == 0) {
				sb.append(
						encloseValues(settings.getString(
								"logged_in_username", "")));
			} else if (length == 1) {
				// A one-character list cannot contain a comma, so it is added as a single value.
				sb.append(
						encloseValues(settings.getString(
								"logged_in_username", "")));
				sb.append(encloseValues(activity.getUserList()).toString());

			} else if (length > 1) {
				// Splits on commas; for example, "ab,cd" yields <value>ab</value><value>cd</value>
				// after the logged-in user's value.
				additionalUser = activity.getUserList().split(",");
				sb.append(
						encloseValues(settings.getString(
								"logged_in_username", "")));
				for (String user : additionalUser) {
					sb.append(encloseValues(user.toString()));
				}
			}
			sb.append("</setting></settings></nbs_get_reponse>");
			Logging.i(TAG, "buildPostRequest", sb.toString());
			return sb.toString();
		} catch (Exception e) {
			// Any failure, such as a null user list, is logged here and makes this method return
			// null, which saveSettings in turn returns as null.
			Logging.w(TAG, "buildPostRequest", e.getMessage());
			Logging.exceptionLogger("buildPostRequest", e, OptimumConstants.LOGGING_LEVEL.ERROR,
					OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.LOGIN);
		}
		return null;
	}
}
