/*
 * Builds an android.sax listener tree for a login-style XML response, runs it over the given
 * string, and returns the LoginStatus object the listeners fill in. The optType argument picks the
 * root element name; below that root, the same child elements are mapped for every type. Start
 * listeners create the Status, TempPassword, Boxes and Box objects, text listeners copy child text
 * into them, and end listeners attach the finished objects to the LoginStatus, so a section's
 * object exists only after its start tag has been seen. Some results go to static fields here and
 * in other classes instead of the returned object.
 */
package com.midarix.optimum2.sax.parser;

import android.content.Context;
import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.text.TextUtils;
import android.util.Xml;

import com.midarix.optimum2.dvr.DVRSetRecordingUtils;
import com.midarix.optimum2.moreinfo.STBHelper;
import com.midarix.optimum2.pojo.Box;
import com.midarix.optimum2.pojo.Boxes;
import com.midarix.optimum2.pojo.LoginStatus;
import com.midarix.optimum2.pojo.Status;
import com.midarix.optimum2.pojo.TempPassword;
import com.midarix.optimum2.settings.SettingsUtils;
import com.midarix.optimum2.utility.Logging;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This class is used to parse the xml to populate the Login status object.
 */
public class LoginStatusParser extends DefaultHandler {

	/**
	 * Created by the root start listener and returned by parse; as an instance field it keeps its
	 * last value between parse calls on the same parser.
	 */
	private LoginStatus loginStatus;
	/**
	 * TempPass section being read; created at the TempPass start tag and handed to loginStatus
	 * when that section closes.
	 */
	private TempPassword tmppwd;
	/**
	 * Box currently being read; each Box start tag replaces it with a new object after the
	 * previous one was added to boxes.
	 */
	private Box box;
	/**
	 * Static, so the last parsed box list is shared by every instance and readable from other
	 * classes; each Boxes start tag replaces it with a new list.
	 */
	public static Boxes boxes;
	/**
	 * Status section being read, attached to loginStatus at the Status end tag.
	 */
	private Status status;
	private final String TAG = LoginStatusParser.class.getSimpleName();
	/**
	 * Static copy of the last Corp text seen by any instance; stays "" until a response containing
	 * Corp is parsed.
	 */
	public static String loginCorp = "";

	private Context context;

	public LoginStatusParser(Context context)
	{
		this.context = context;		
	}

	/**
	 * Returns the filled LoginStatus, or null when xml is null or anything during parsing throws.
	 * optType 1, 2 and 3 select the root names LoginStatus, AuthWithToken and MacAuthStatus.
	 */
	public LoginStatus parse(String xml, int optType){
		
		Logging.d(TAG, "Inside - ", "parse");

    	// Root with an empty name; it stays in place when optType is not 1, 2 or 3.
    	RootElement root = new RootElement("");

		switch (optType) {
		case 1:
			root = new RootElement("LoginStatus");
			break;

		case 2:
			root = new RootElement("AuthWithToken");
			break;

		case 3:
			root = new RootElement("MacAuthStatus");
			break;
		}

		// These lookups only declare element paths; nothing is read until Xml.parse runs below.
		// Status/Code and TempPass/Code are separate paths, so the same child names feed different
		// objects.
		Element statusElement = root.getChild("Status");
		Element statusCode = statusElement.getChild("Code");
		Element statusMessage = statusElement.getChild("Message");
		Element statusUrl = statusElement.getChild("URL");

		Element tempPasswordElement = root.getChild("TempPass");
		Element tempPasswordCode = tempPasswordElement.getChild("Code");
		Element tempPasswordMessage = tempPasswordElement.getChild("Message");
		Element tempPasswordUrl = tempPasswordElement.getChild("URL");

		Element authTokenElement = root.getChild("AuthToken");
		Element optimumIdElement = root.getChild("OptimumId");
		Element deviceIdElement = root.getChild("DeviceId");
		Element homeIdElement = root.getChild("HomeId");
		Element adminElement = root.getChild("Admin");
		Element hubIdElement = root.getChild("HubId");
		Element oolServiceFlagElement = root.getChild("OOLServiceFlag");
		Element showStbMsg = root.getChild("ShowSTBMsg");
		Element dvrEntitlementFlagElement = root.getChild("DVREntitlementFlag");
		Element optedInFlagElement = root.getChild("OptedInFlag");
		// Box and its children match only at the path Boxes/Box/..., directly under Boxes.
		Element boxesElement = root.getChild("Boxes");
		Element boxesBox = boxesElement.getChild("Box");
		Element boxSerialNumber = boxesBox.getChild("SerialNumber");
		Element boxAlias = boxesBox.getChild("Alias");
		Element makeModel = boxesBox.getChild("MakeModel");
		Element deviceType = boxesBox.getChild("DeviceType");
		Element boxBoxType = boxesBox.getChild("BoxType");
		Element serviceGroupIdElement = root.getChild("ServiceGroupId");
		Element corpElement = root.getChild("Corp");
		Element enhancedHubIdElement = root.getChild("EnhancedHubId");
		Element ppvHoldElement = root.getChild("PPVHold");
		Element callerIdEntitledFlagElement = root.getChild("CallerIdEntitledFlag");
		Element sipTokenElement = root.getChild("SIPToken");
		Element iogoEntitledElement = root.getChild("IogoEntitledFlag");
		Element greenMessage=root.getChild("GreenMessage");
		Element forYouOptedOutElement = root.getChild("ForYouOptedOut");
		Element hasOptAppNoSTBElement = root.getChild("HasOptAppNoSTB");

		try {

			// The root start fires before any child event, so every later listener writes into
			// this fresh LoginStatus.
			root.setStartElementListener(new StartElementListener() {

				@Override
				public void start(Attributes attributes) {
					loginStatus = new LoginStatus();
				}
			});

			// TempPass children write into tmppwd, which exists only once this start listener has
			// run for the enclosing TempPass tag.
			tempPasswordElement
			.setStartElementListener(new StartElementListener() {

				@Override
				public void start(Attributes attributes) {
					tmppwd = new TempPassword();
				}
			});

			tempPasswordCode
			.setEndTextElementListener(new EndTextElementListener() {

				@Override
				public void end(String body) {
					tmppwd.setCode(body);
				}
			});

			tempPasswordMessage
			.setEndTextElementListener(new EndTextElementListener() {

				@Override
				public void end(String body) {
					tmppwd.setMessage(body);
				}
			});

			tempPasswordUrl
			.setEndTextElementListener(new EndTextElementListener() {

				@Override
				public void end(String body) {
					tmppwd.setUrl(body);
				}
			});

			// The TempPass object is attached at its end tag, after all of its child text has been
			// stored.
			tempPasswordElement
			.setEndElementListener(new EndElementListener() {

				@Override
				public void end() {
					loginStatus.setTempPwd(tmppwd);
				}
			});

			// Same pattern as TempPass: a new Status per Status element, attached to loginStatus
			// at its end tag.
			statusElement.setStartElementListener(new StartElementListener() {

				@Override
				public void start(Attributes attributes) {
					status = new Status();
				}
			});

			statusCode.setEndTextElementListener(new EndTextElementListener() {

				@Override
				public void end(String body) {
					status.setCode(body);
				}
			});

			statusMessage
			.setEndTextElementListener(new EndTextElementListener() {

				@Override
				public void end(String body) {
					status.setMessage(body);
				}
			});

			statusUrl.setEndTextElementListener(new EndTextElementListener() {

				@Override
				public void end(String body) {
					status.setUrl(body);
				}
			});

			statusElement.setEndElementListener(new EndElementListener() {

				@Override
				public void end() {
					loginStatus.setStatus(status);
				}
			});

			// Empty AuthToken text is skipped, so setAuthToken is called only with non-empty text.
			authTokenElement
			.setEndTextElementListener(new EndTextElementListener() {

				@Override
				public void end(String body) {

					if(!TextUtils.isEmpty(body) && body != null){
						Logging.d(TAG, "Inside loginstatus parser - ", "loginstatus parse");
						loginStatus.setAuthToken(body);
					}
				}
			});

			optimumIdElement
			.setEndTextElementListener(new EndTextElementListener() {

				@Override
				public void end(String body) {

					if(!TextUtils.isEmpty(body) && body != null){
						Logging.d(TAG, "Inside loginstatus parser - ", "loginstatus optimumid " + body);
						loginStatus.setOptimumId(body);
					}
				}
			});

			// Unlike AuthToken and OptimumId, these fields are set even when the element text is
			// empty.
			deviceIdElement
			.setEndTextElementListener(new EndTextElementListener() {

				@Override
				public void end(String body) {
					loginStatus.setDeviceId(body);
				}
			});

			homeIdElement
			.setEndTextElementListener(new EndTextElementListener() {

				@Override
				public void end(String body) {
					loginStatus.setHomeId(body);
				}
			});

			adminElement
			.setEndTextElementListener(new EndTextElementListener() {

				@Override
				public void end(String body) {
					loginStatus.setAdmin(body);
				}
			});

			hubIdElement
			.setEndTextElementListener(new EndTextElementListener() {

				@Override
				public void end(String body) {
					loginStatus.setHubId(body);
				}
			});

			oolServiceFlagElement
			.setEndTextElementListener(new EndTextElementListener() {

				@Override
				public void end(String body) {
					loginStatus.setOOLServiceFlag(body);
				}
			});

			showStbMsg
			.setEndTextElementListener(new EndTextElementListener() {

				@Override
				public void end(String body) {
					loginStatus.setStbMsgShown(body);
				}
			});

			hasOptAppNoSTBElement
			.setEndTextElementListener(new EndTextElementListener() {

				@Override
				public void end(String body) {
					loginStatus.setHasOptAppNoSTB(body);
				}
			});

			dvrEntitlementFlagElement
			.setEndTextElementListener(new EndTextElementListener() {

				@Override
				public void end(String body) {
					loginStatus.setDVREntitlementFlag(body);
				}
			});

			optedInFlagElement
			.setEndTextElementListener(new EndTextElementListener() {

				@Override
				public void end(String body) {
					loginStatus.setOptedInFlag(body);
				}
			});
			
			// This value goes to the static SettingsUtils.forYouOptOut rather than to the
			// LoginStatus, so it stays after the returned object is dropped.
			forYouOptedOutElement.setEndTextElementListener(new EndTextElementListener () {

				@Override
				public void end(String body) {
					SettingsUtils.forYouOptOut = (body);
					
				}
			});

			// Each Boxes start tag starts a new static list, replacing one from an earlier parse.
			boxesElement.setStartElementListener(new StartElementListener() {

				@Override
				public void start(Attributes attributes) {
					boxes = new Boxes();
				}
			});

			boxesBox.setStartElementListener(new StartElementListener() {

				@Override
				public void start(Attributes attributes) {
					box = new Box();
				}
			});

			boxSerialNumber
			.setEndTextElementListener(new EndTextElementListener() {

				@Override
				public void end(String body) {
					box.setSerialNumber(body);
				}
			});

			boxAlias.setEndTextElementListener(new EndTextElementListener() {

				@Override
				public void end(String body) {
					box.setAlias(body);
				}
			});

			makeModel.setEndTextElementListener(new EndTextElementListener() {

				@Override
				public void end(String body) {
					box.setMakeModel(body);
				}
			});

			deviceType.setEndTextElementListener(new EndTextElementListener() {

				@Override
				public void end(String body) {
					box.setDevieType(body);
				}
			});

			boxBoxType.setEndTextElementListener(new EndTextElementListener() {

				@Override
				public void end(String body) {
					box.setBoxType(body);
				}
			});

			// Adds each box at its end tag, so a Boxes element with three Box children yields a
			// list of three in document order.
			boxesBox.setEndElementListener(new EndElementListener() {

				@Override
				public void end() {
					boxes.add(box);
				}
			});

			boxesElement.setEndElementListener(new EndElementListener() {

				@Override
				public void end() {
					loginStatus.setBoxes(boxes);
				}
			});

			serviceGroupIdElement
			.setEndTextElementListener(new EndTextElementListener() {

				@Override
				public void end(String body) {
					loginStatus.setServiceGroupId(body);
				}
			});

			// Corp is stored both on the LoginStatus and in the static loginCorp.
			corpElement.setEndTextElementListener(new EndTextElementListener() {

				@Override
				public void end(String body) {
					loginStatus.setCorp(body);
					loginCorp = body;
				}
			});

			enhancedHubIdElement
			.setEndTextElementListener(new EndTextElementListener() {

				@Override
				public void end(String body) {
					loginStatus.setEnhancedHubId(body);
				}
			});

			ppvHoldElement.setEndTextElementListener(new EndTextElementListener() {

				@Override
				public void end(String body) {
					loginStatus.setPPVHold(body);
				}
			});

			callerIdEntitledFlagElement
			.setEndTextElementListener(new EndTextElementListener() {
				
				@Override
				public void end(String body) {
					loginStatus.setCallerIdEntitledFlag(body);
				}
			});
			
			sipTokenElement.setEndTextElementListener(new EndTextElementListener() {
				
				@Override
				public void end(String body) {
					loginStatus.setSIPToken(body);
				}
			});
			
			// Written straight to the public field rather than through a setter.
			greenMessage.setEndTextElementListener(new EndTextElementListener() {
				
				@Override
				public void end(String body) {
					

					loginStatus.greenMessage=body;
				}
			});
			
			iogoEntitledElement.setEndTextElementListener(new EndTextElementListener() {
				
				@Override
				public void end(String body) {
					
					// Only "Y" in either case sets the flag: "y" gives true, while "N", an empty
					// string or any other text gives false.
					if(body != null && "Y".equalsIgnoreCase(body))
						loginStatus.iogoEntitledFlag=true;
					else
						loginStatus.iogoEntitledFlag=false;
					
				
				}
			});

		} catch (Exception e) {
			// Errors while wiring listeners are only logged; parsing below still runs with
			// whatever listeners were set.
			Logging.e(TAG, "Exception while parsing", e);
		}

		try{

			// A null xml skips parsing and returns null.
			if(xml != null)
			{
				Logging.p("Authentication xml response received and sent to parser");
				// Feeds the SAX events of the string through the listener tree; a malformed
				// document throws and the catch below turns it into a null result.
				Xml.parse(xml, root.getContentHandler());
				Logging.p("Authentication xml response parsing complete");
				
				// After each successful parse the static hasDVRPlus flag is refreshed from
				// STBHelper.getDVRplusstatus() before the result is returned.
				DVRSetRecordingUtils.hasDVRPlus = STBHelper.getDVRplusstatus();
				return loginStatus;
			}
			else
			{
				Logging.p("Authentication xml response failure");
				return null;
			}
		} catch(Exception e){
			// Any exception from parsing, from a listener or from the DVR status call gives null,
			// the same result as a null xml.
			Logging.p("Authentication xml response failure");
			Logging.e(TAG, "Authentication xml response failure", e);
			return null;
		}
	}
}
