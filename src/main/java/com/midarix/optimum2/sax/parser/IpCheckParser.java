/*
 * Parses an IP check XML reply into an IpCheckPojo using android.sax listeners. parse first
 * registers listeners on the IPCheck root and on its Status, Code, Message, IP and Location
 * children, then passes the string to Xml.parse. The root's start listener creates the pojo and
 * the Status start listener creates a Status. Code and Message text fill that Status, and the
 * Status end listener attaches it to the pojo, so those elements only reach the result inside
 * IPCheck/Status. Both objects are held in fields that the listeners share.
 */
package com.midarix.optimum2.sax.parser;

import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Xml;

import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.login.LoginScreen;
import com.midarix.optimum2.pojo.IpCheckPojo;
import com.midarix.optimum2.pojo.Status;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This class handles parsing of ipcheck xml response.
 * 
 */

public class IpCheckParser extends DefaultHandler {

	private final String TAG = LoginScreen.class.getSimpleName();

	// variable to hold filled IpCheckPojo object
	private IpCheckPojo ipCheck;

	// variable to hold status code and message
	private Status status;

	/**
	 * This method is to parse ipcheck xml response.
	 * 
	 * @param resp
	 * @return IpCheckPojo
	 */
	public IpCheckPojo parse(String resp) {

		Logging.d("IpCheckParser", "parse", "parsing");
		// Stays null unless Xml.parse returns normally, so a null or unparsable reply yields null.
		IpCheckPojo ipCheckCopy = null;
		RootElement rootElement = new RootElement("IPCheck");

		Element statusOuter = rootElement.getChild("Status");
		Element code = statusOuter.getChild("Code");
		Element message = statusOuter.getChild("Message");
		Element ip = rootElement.getChild("IP");
		Element location = rootElement.getChild("Location");

		// This block only wires up the listeners; if it throws, the failure is logged and parsing
		// is still attempted below.
		try {
			rootElement.setStartElementListener(new StartElementListener() {

				@Override
				public void start(Attributes attributes) {
					// A new pojo is created when each IPCheck element starts, so IP and Location
					// are written into the object begun by this reply's root.
					ipCheck = new IpCheckPojo();

				}
			});

			statusOuter.setStartElementListener(new StartElementListener() {

				@Override
				public void start(Attributes attributes) {
					status = new Status();

				}
			});

			code.setEndTextElementListener(new EndTextElementListener() {

				@Override
				public void end(String body) {
					status.setCode(body);

				}
			});

			message.setEndTextElementListener(new EndTextElementListener() {

				@Override
				public void end(String body) {
					status.setMessage(body);

				}
			});

			statusOuter.setEndElementListener(new EndElementListener() {

				@Override
				public void end() {
					// Runs when Status ends, after Code and Message have ended, so the attached
					// Status already holds whichever of the two the reply contained.
					ipCheck.setStatus(status);

				}
			});

			ip.setEndTextElementListener(new EndTextElementListener() {

				@Override
				public void end(String body) {
					ipCheck.setIp(body);

				}
			});

			location.setEndTextElementListener(new EndTextElementListener() {

				@Override
				public void end(String body) {
					ipCheck.setLocation(body);

				}
			});

		} catch (Exception e) {
			Logging.e(TAG, "Exception occurred while parsing", e.getMessage());
			Logging.exceptionLogger("IpCheckParser-parse", e, OptimumConstants.LOGGING_LEVEL.ERROR,
					OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.LOGIN);
		}

		try {
			if (resp != null) {
				Logging.p("Location auth xml response received and sent to parser");

				Xml.parse(resp, rootElement.getContentHandler());

				Logging.p("Location auth xml response parsing complete");
				// Assigned only after the whole document has parsed, so a reply that throws
				// partway returns null rather than a partly filled pojo.
				ipCheckCopy = ipCheck;
			} else {
				Logging.p("Location auth response failure");
			}
		} catch (Exception e) {
			Logging.p("Location auth response failure");
			Logging.w(TAG, "Example Exception", e.getMessage());
			Logging.exceptionLogger("IpCheckParser-parse", e, OptimumConstants.LOGGING_LEVEL.ERROR,
					OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.LOGIN);
		}
		return ipCheckCopy;
	}
}
