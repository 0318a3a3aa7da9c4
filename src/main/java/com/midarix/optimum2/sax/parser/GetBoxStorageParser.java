/*
 * Turns a BoxStorage XML document into a BoxStorage object using Android's android.sax element
 * listeners. storageParse first registers one listener per expected element and then runs
 * Xml.parse. As events arrive, the listeners fill the instance fields storage and status. The
 * filled storage is read back only after a parse that did not throw.
 */
package com.midarix.optimum2.sax.parser;

import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Xml;

import com.midarix.optimum2.pojo.BoxStorage;
import com.midarix.optimum2.pojo.Status;
import com.midarix.optimum2.utility.Logging;

import org.xml.sax.Attributes;

public class GetBoxStorageParser {
	private final String TAG = GetBoxStorageParser.class.getSimpleName();
	/**
	 * Both fields are shared between the listeners of one parse. The root start replaces storage,
	 * and each Status start replaces status.
	 */
	private Status status;
	private BoxStorage storage;

	public BoxStorage storageParse(String response) {
		BoxStorage parsedStorage = null;
		RootElement root = new RootElement("BoxStorage");
		Element statusElement = root.getChild("Status");

		Element statusCode = statusElement.getChild("Code");
		Element statusMessage = statusElement.getChild("Message");
		Element freeSpaceElement = root.getChild("FreeSpace");
		Element isPowerElement = root.getChild("IsPower");
		Element isActiveElement = root.getChild("IsActive");
		Element isParentalElement = root.getChild("IsParental");
		Element isUiLoadedElement = root.getChild("IsUiLoaded");

		try {

			root.setStartElementListener(new StartElementListener() {
				public void start(Attributes attributes) {
					// A fresh object per BoxStorage root keeps values from an earlier call on this
					// instance out of the new result.
					storage = new BoxStorage();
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
					// Code and Message end inside Status, so by this point status holds whatever
					// they carried before it is attached.
					storage.setStatus(status);
				}
			});

			freeSpaceElement.setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					// Values are stored as the raw element text, with no number or boolean
					// conversion here.
					storage.setFreeSpace(body);
				}
			});

			isPowerElement.setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					storage.setIsPower(body);
				}
			});

			isActiveElement.setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					storage.setIsActive(body);
				}
			});

			isParentalElement.setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					storage.setIsParental(body);
				}
			});

			isUiLoadedElement.setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					storage.setIsUiLoaded(body);
				}
			});

		} catch (Exception e) {
			Logging.e(TAG, "Exception while parsing", e.getMessage());
		}

		if (response != null) {
			try {
				Xml.parse(response, root.getContentHandler());
				// This line is reached only if the whole document parsed without an exception.
				// Otherwise, or when response is null, the method returns null.
				parsedStorage = storage;
			} catch (Exception e) {
				Logging.e(TAG, "Other Exception", e.getMessage());
			}
		}

		return parsedStorage;

	}
}
