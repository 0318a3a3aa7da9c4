/*
 * Parses an erase-multiple-recordings XML reply into a Status holding its code and message.
 * Android SAX listeners are attached to EraseMultipleRecording/Status and to its Code and Message
 * children.
 */
package com.midarix.optimum2.sax.parser;

import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Xml;

import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.pojo.Status;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class EraseMultipleRecordingsParser {
	public static Status getEraseRecordingResponse(String PostResponse) {
		String TAG_CLASS = EraseMultipleRecordingsParser.class.getSimpleName();
		// A one-element array lets the anonymous listeners replace the Status. It starts non-null,
		// so the method never returns null.
		final Status[] result = { new Status() };
		RootElement EraseMultipleRecordingObject = new RootElement(
				"EraseMultipleRecording");
		Element StatusObject = EraseMultipleRecordingObject.getChild("Status");
		Element CodeObject = StatusObject.getChild("Code");
		Element MessageObject = StatusObject.getChild("Message");

		StatusObject.setStartElementListener(new StartElementListener() {

			@Override
			public void start(Attributes attributes) {
				// Each Status element starts a fresh object, so when there are repeated Status
				// elements the last one wins.
				result[0] = new Status();

			}
		});

		CodeObject.setEndTextElementListener(new EndTextElementListener() {

			@Override
			public void end(String body) {
				result[0].setCode(body);

			}
		});
		MessageObject.setEndTextElementListener(new EndTextElementListener() {

			@Override
			public void end(String body) {
				result[0].setMessage(body);

			}
		});
		try {
			// trim is needed because leading whitespace before an XML declaration would make the
			// parser reject the text. A null response throws here and ends in the generic catch.
			Xml.parse(PostResponse.trim(),
					EraseMultipleRecordingObject.getContentHandler());
		} catch (SAXException e) {
			Logging.e(TAG_CLASS, "getEraseRecordingResponse", e.getMessage());
			Logging.exceptionLogger("getEraseRecordingResponse", e, OptimumConstants.LOGGING_LEVEL.ERROR,
					OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.DVR, PostResponse);
		} catch (Exception e) {
			Logging.e(TAG_CLASS, "getEraseRecordingResponse", e.getMessage());
			Logging.exceptionLogger("getEraseRecordingResponse", e,
					OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.DVR, PostResponse);
		}
		// After a parse error the caller gets whatever the listeners had filled so far, which may
		// be an empty Status.
		return result[0];
	}
}
