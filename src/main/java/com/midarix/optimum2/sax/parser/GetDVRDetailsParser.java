/*
 * Builds a DVRSettings object from a DVRDetails XML document using android.sax listeners. dvrParse
 * wires listeners for the status block, the auth token and a Boxes list of Box entries, then hands
 * the text to Xml.parse. The listeners share the instance fields dvrSettings, status, box and
 * boxes. Each start event replaces its object, child end events fill it, and the parent's end
 * event attaches it one level up, so the result is assembled bottom-up in document order. The
 * settings are returned only when parsing finishes without an exception; otherwise, or for a null
 * response, the result is null.
 */
package com.midarix.optimum2.sax.parser;

import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Xml;

import com.midarix.optimum2.pojo.Box;
import com.midarix.optimum2.pojo.Boxes;
import com.midarix.optimum2.pojo.DVRSettings;
import com.midarix.optimum2.pojo.Status;
import com.midarix.optimum2.utility.Logging;

import org.xml.sax.Attributes;

public class GetDVRDetailsParser {

	private final String TAG = GetDVRDetailsParser.class.getSimpleName();

	/**
	 * Created at each Status start and attached to dvrSettings at Status end.
	 */
	private Status status;
	/**
	 * Holds the result under construction. It is replaced at each DVRDetails root start, so a
	 * reused instance does not carry earlier values into a new parse.
	 */
	private DVRSettings dvrSettings;
	/**
	 * Holds the Box being filled. A new one is created at each Box start and appended to boxes at
	 * Box end.
	 */
	private Box box;
	/**
	 * This field belongs to each instance, so parsers do not share one holder. It is replaced at
	 * each Boxes start.
	 */
	private Boxes boxes;

	public DVRSettings dvrParse(String response) {
		DVRSettings settings = null;
		RootElement root = new RootElement("DVRDetails");
		Element statusElement = root.getChild("Status");

		Element statusCode = statusElement.getChild("Code");
		Element statusMessage = statusElement.getChild("Message");
		Element authTokenElement = root.getChild("AuthToken");
		Element boxesElement = root.getChild("Boxes");
		// These listeners match only Box elements directly inside Boxes, and the field listeners
		// below match only direct children of Box. Elements at other depths are ignored.
		Element boxesBox = boxesElement.getChild("Box");
		Element boxSerialNumber = boxesBox.getChild("SerialNumber");
		Element boxAlias = boxesBox.getChild("Alias");
		Element boxBoxType = boxesBox.getChild("BoxType");
		Element deviceType = boxesBox.getChild("DeviceType");
		Element makeModel = boxesBox.getChild("MakeModel");
		Element boxDefault = boxesBox.getChild("Default");
		Element spaceUsed = boxesBox.getChild("SpaceUsed");
		Element totalSpaceGB = boxesBox.getChild("TotalSpaceGB");
		Element spaceUsedGB = boxesBox.getChild("SpaceUsedGB");
		Element sdHoursUsed = boxesBox.getChild("SDHoursUsed");
		Element sdHoursFree = boxesBox.getChild("SDHoursFree");
		Element hdHoursUsed = boxesBox.getChild("HDHoursUsed");
		Element hdHoursFree = boxesBox.getChild("HDHoursFree");
		Element tuners = boxesBox.getChild("Tuners");

		try {

			root.setStartElementListener(new StartElementListener() {
				public void start(Attributes attributes) {
					dvrSettings = new DVRSettings();
				}
			});

			statusElement.setStartElementListener(new StartElementListener() {
				public void start(Attributes attributes) {
					status = new Status();
				}
			});

			statusCode.setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					status.setCode(body);
				}
			});

			statusMessage.setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					status.setMessage(body);
				}
			});

			statusElement.setEndElementListener(new EndElementListener() {
				public void end() {
					// Code and Message end before Status does, so they are already set when status
					// is attached.
					dvrSettings.setStatus(status);
				}
			});

			authTokenElement.setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					dvrSettings.setAuthToken(body);
				}
			});

			boxesElement.setStartElementListener(new StartElementListener() {
				public void start(Attributes attributes) {
					boxes = new Boxes();
				}
			});

			boxesBox.setStartElementListener(new StartElementListener() {
				public void start(Attributes attributes) {
					box = new Box();
				}
			});

			boxSerialNumber.setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					box.setSerialNumber(body);
				}
			});

			boxAlias.setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					box.setAlias(body);
				}
			});

			boxBoxType.setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					box.setBoxType(body);
				}
			});

			deviceType.setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					box.setDevieType(body);
				}
			});

			makeModel.setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					box.setMakeModel(body);
				}
			});

			boxDefault.setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					box.setDefault1(body);
				}
			});

			spaceUsed.setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					box.setSpaceUsed(body);
				}
			});

			totalSpaceGB.setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					box.setTotalSpaceGB(body);
				}
			});

			spaceUsedGB.setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					box.setSpaceUsedGB(body);
				}
			});

			sdHoursUsed.setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					box.setSdHoursUsed(body);
				}
			});

			sdHoursFree.setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					box.setSdHoursFree(body);
				}
			});

			hdHoursUsed.setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					box.setHdHoursUsed(body);
				}
			});

			hdHoursFree.setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					box.setHdHoursFree(body);
				}
			});

			tuners.setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					box.setTuners(body);
				}
			});

			boxesBox.setEndElementListener(new EndElementListener() {
				public void end() {
					// All of this Box's children have ended by now, so the completed box is
					// appended. Two Box elements give two entries, in document order.
					boxes.add(box);
				}
			});

			boxesElement.setEndElementListener(new EndElementListener() {
				public void end() {
					// boxes is attached only when Boxes ends. A document without a Boxes element
					// never calls setBoxes.
					dvrSettings.setBoxes(boxes);
				}
			});

		} catch (Exception e) {
			Logging.e(TAG, "Exception while parsing", e.getMessage());
		}

		if (response != null) {
			try {
				Xml.parse(response, root.getContentHandler());
				// The assignment runs only after Xml.parse returns normally. Any parse error skips
				// it, and the method returns null.
				settings = dvrSettings;
			} catch (Exception e) {
				Logging.e(TAG, "Other Exception", e.getMessage());
			}
		}

		return settings;
	}

}
