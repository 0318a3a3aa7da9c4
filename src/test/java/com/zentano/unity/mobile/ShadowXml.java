package com.zentano.unity.mobile;

import android.util.Xml;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

/**
 * Android's Xml.parse runs the native Expat parser, which the host (Robolectric) does not have; this shadow parses
 * with the JDK's SAX parser, namespace-aware as Expat is (so local names are set). Registered in robolectric.properties.
 */
@Implements(Xml.class)
public class ShadowXml {
	@Implementation
	protected static void parse(String xml, ContentHandler handler) throws SAXException {
		parse(new InputSource(new StringReader(xml)), handler);
	}

	@Implementation
	protected static void parse(Reader in, ContentHandler handler) throws IOException, SAXException {
		parse(new InputSource(in), handler);
	}

	@Implementation
	protected static void parse(InputStream in, Xml.Encoding encoding, ContentHandler handler) throws IOException, SAXException {
		InputSource source = new InputSource(in);
		source.setEncoding(encoding.toString());
		parse(source, handler);
	}

	private static void parse(InputSource source, ContentHandler handler) throws SAXException {
		try {
			SAXParserFactory f = SAXParserFactory.newDefaultInstance();
			f.setNamespaceAware(true);
			XMLReader reader = f.newSAXParser().getXMLReader();
			reader.setContentHandler(handler);
			reader.parse(source);
		} catch (javax.xml.parsers.ParserConfigurationException | IOException e) {
			throw new SAXException(e);
		}
	}
}
