/*
 * Builds an Android SAX element tree for a recording-request XML reply, fetches that reply and
 * collects its Status code and message. The listeners share the status field: the start of Status
 * creates a fresh object, and the ends of Code and Message fill it. That object therefore exists
 * before either child closes, because the XML nesting guarantees Status opens first.
 */
package com.midarix.optimum2.sax.parser;

import android.content.Context;
import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Xml;

import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.pojo.BaseUrls;
import com.midarix.optimum2.pojo.Status;
import com.midarix.optimum2.utility.ApiToBean;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class DvrRequestRecordingParser extends DefaultHandler {
	private Status status;
    Context context;
    

    public DvrRequestRecordingParser(Context context) {
        this.context = context;
    }
	/**
	 * Returns the parsed Status, or null when the fetch yields no XML or any exception is thrown.
	 * Only recordClassifier 1 selects the "RequestRecording" root element.
	 */
	public Status parse(String API, int recordClassifier) {

		Status myStatus = null;
		RootElement RequestRecordingObject = new RootElement("");
		switch (recordClassifier) {
		case 1:
			RequestRecordingObject = new RootElement("RequestRecording");
			break;
		
		}

		// The child lookups are registered on whichever root the switch chose, so the tree matches
		// only a document whose top element has that name.
		Element StatusObject = RequestRecordingObject.getChild("Status");
		Element CodeObject = StatusObject.getChild("Code");
		Element MessageObject = StatusObject.getChild("Message");


		StatusObject.setStartElementListener(new StartElementListener() {

			@Override
			public void start(Attributes attributes) {
				status = new Status();

			}
		});

		CodeObject.setEndTextElementListener(new EndTextElementListener() {

			@Override
			public void end(String body) {
				status.setCode(body);

			}
		});
		
		MessageObject.setEndTextElementListener(new EndTextElementListener() {

			@Override
			public void end(String body) {
				status.setMessage(body);

			}
		});

	
	
		try {
			ApiToBean<BaseUrls> apiToBean = new ApiToBean<BaseUrls>(API);
			
			String xmlResponse = apiToBean.getXmlString();
			Logging.i("DvrRequestRecordingParser", "checking the rsponse", xmlResponse);
			if (xmlResponse!=null) {
				Xml.parse(xmlResponse, RequestRecordingObject.getContentHandler());
				// myStatus takes the field only after Xml.parse returns without throwing. A parse
				// error leaves it null.
				myStatus = status;
			}

		} catch (SAXException e) {
			Logging.exceptionLogger("parse", e,
					OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.DVR);
		} catch (Exception e) {
			Logging.exceptionLogger("parse", e,
					OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.MAIN_THREAD, ModuleId.DVR);
		}
		
		return myStatus;

	}
}
