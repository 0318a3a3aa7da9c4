/*
 * Stand-in for de.wurstgranulat.android.utils.xml.XmlUtil (a small Android XML helper library
 * that no Maven Central artifact serves): serialises a DOM Document to a String with the JDK's
 * javax.xml.transform.
 */
package de.wurstgranulat.android.utils.xml;

import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

public final class XmlUtil {

	private XmlUtil() {
	}

	/**
	 * Returns the document as XML text in UTF-8, with the XML declaration.
	 *
	 * @throws TransformerException if the document cannot be serialised
	 */
	public static String xmlDocumentToString(Document document) throws TransformerException {
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		transformer.setOutputProperty(OutputKeys.METHOD, "xml");
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
		StringWriter writer = new StringWriter();
		transformer.transform(new DOMSource(document), new StreamResult(writer));
		return writer.toString();
	}
}
