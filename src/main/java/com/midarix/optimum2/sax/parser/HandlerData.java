package com.midarix.optimum2.sax.parser;

import com.midarix.optimum2.utility.Logging;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/*
 * Simple SAX handler collecting element text and attribute values.
 */
public class HandlerData extends DefaultHandler {

	/**
	 * Collects every attribute and the text of each element into one flat map keyed by
	 * name. A later element or attribute with the same name overwrites the earlier entry.
	 */
	getData data = new getData();
	AbstractMap<String, String> outcontent = new HashMap<String, String>();
	AbstractMap<String, Boolean> ischeck = new HashMap<String, Boolean>();
	String temp = null;
	boolean appending = false;

	public getData getParseddata() {
		return data;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);

		String middle_content = new String(ch, start, length);

		// The flag is cleared after the first characters() call for an element. Later chunks
		// delivered before the element ends are appended to that first chunk.
		if (ischeck.get(temp)) {
			outcontent.put(temp, middle_content);
			ischeck.put(temp, false);
			appending = true;
		} else if (appending) {
			outcontent.put(temp, outcontent.get(temp) + middle_content);
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		// The collected map is attached to data only here, once the whole document has been read.
		data.sethashdata(outcontent);
		ArrayList<String> keys = new ArrayList<String>(outcontent.keySet());
		for (String key : keys) {
			Logging.w("HandlerJava:endDocument",
					"outputdata", key + "-" + outcontent.get(key));
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		appending = false;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();

	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		int total_attributes = attributes.getLength();

		if (total_attributes > 0) {
			// Attributes are walked from last to first, and each value is looked up by its
			// qualified name.
			while (total_attributes > 0) {
				total_attributes--;
				String att = "" + attributes.getQName(total_attributes);
				String value = attributes.getValue(att);

				outcontent.put(att, value);

			}

		}
		ischeck.put(qName, true);
		temp = qName;

	}
}
