/*
 * Fetches an encoded response from a remote URL, Base64-decodes and decrypts it into XML, and
 * builds a DeviceProperties from it. retrieveVOIntents feeds the text to parseXML. parseXML
 * requires exactly one status element and allows at most one of each optional tag, then maps the
 * status text to a CertStatus. Each intent element becomes a VideoOutIntent built from its child
 * elements, and intents lacking required fields are dropped. Wrong element counts raise
 * VOCException, whose message includes the raw XML.
 */
package com.midarix.optimum2.outputprotection;

import android.util.Base64;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.Vector;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class OPDeviceProperties {
	public static DeviceProperties retrieveVOIntents(String webURL, String urlParamsQS, String postDataQS, String keyClientB64, String ivHex) throws BadPaddingException, ParserConfigurationException, IllegalBlockSizeException, InvalidAlgorithmParameterException, NoSuchPaddingException, NoSuchProviderException, NoSuchAlgorithmException, InvalidKeyException, MalformedURLException, UnsupportedEncodingException, IOException, SAXException, VOCException {
		// The response is trimmed first so surrounding whitespace or line breaks do not reach the
		// Base64 decoder.
		byte[] eDeviceXMLbytes = Base64.decode(Global.getRemoteResponse(webURL, urlParamsQS, postDataQS).toString().trim(), Base64.DEFAULT);
		// The decrypted bytes are turned into text with the platform default charset.
		String deviceXML = new String(Decryption.decrypt(eDeviceXMLbytes, keyClientB64, ivHex));
		
		// Every newline is stripped before parsing, including any inside element values; the
		// builder is kept so error messages can quote the raw XML.
		DeviceProperties dp = parseXML(new StringBuilder(deviceXML.replace("\n", "")));
		return dp;
	}
	
	public static DeviceProperties parseXML(StringBuilder sb) throws ParserConfigurationException, VOCException, IOException, SAXException {
		DeviceProperties dp = null;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// do not resolve external entities where the parser supports these features
		try {
			// setFeature throws ParserConfigurationException on parsers that do not know a
			// feature; that exception is swallowed so parsing still proceeds there.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException ignored) {
		}
		factory.setExpandEntityReferences(false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		
		InputSource is = new InputSource(new StringReader(sb.toString()));
		Document xmlDoc = builder.parse(is);
		Vector<VideoOutIntent> voil;

		// normalize merges adjacent text nodes, so each element's text is read as one node.
		xmlDoc.getDocumentElement().normalize();
		Global.log("Root element: " + xmlDoc.getDocumentElement().getNodeName());
		
		// *****************************
		// mandatory nodes for all cases
		// *****************************
		// status: can't have 0 or >1
		NodeList statusList = xmlDoc.getElementsByTagName("status");
		// Passing true for both flags means status must occur exactly once, so zero or two status
		// elements throw VOCException.
		validateNodeList(true, true, sb, statusList, "status");
		
		// devicemsg: can't have >1, 0 is OK
		String deviceMsg = getTagValue(xmlDoc, sb, "devicemsg", true);
		
		// vomsg: can't have >1, 0 is OK
		String voMsg = getTagValue(xmlDoc, sb, "vomsg", true);
		
		// device type
		String deviceType = getTagValue(xmlDoc, sb, "deviceType", true);
		
		// load type
		String loadType = getTagValue(xmlDoc, sb, "loadType", true);
		
		// display name
		String displayName = getTagValue(xmlDoc, sb, "displayName", true);
		
		// item(0) exists because validateNodeList above throws when no status element is present.
		String status = statusList.item(0).getTextContent();
		// ******************************
		
		if(status.equalsIgnoreCase("PASS")) {
			//case 1; status=PASS
			//streaming allowed
			voil = getIntentProperties(xmlDoc);
			Global.log("PASS: " + voil.toString());
			// Matching ignores case, so "pass" or "Pass" also yields STREAM.
			dp = new DeviceProperties(DeviceProperties.CertStatus.STREAM, voil, deviceMsg, deviceType, loadType, voMsg, displayName);
		}else if(status.equalsIgnoreCase("OOH")) {
			//case 2; status=OOH;
			voil = getIntentProperties(xmlDoc);
			Global.log("OOH: " + voil.toString());
			dp = new DeviceProperties(DeviceProperties.CertStatus.OOH, voil, deviceMsg, deviceType, loadType, voMsg, displayName);
		} else if(status.equalsIgnoreCase("NOSUPPORT")) {
			//case 3; status=NOSUPPORT
			//streaming not allowed
			voil = getIntentProperties(xmlDoc);
			Global.log("NOSUPPORT: " + voil.toString());
			dp = new DeviceProperties(DeviceProperties.CertStatus.NOSUPPORT, voil, deviceMsg, deviceType, loadType, voMsg, displayName);
		} else {
			//default case, treated the same as NOSUPPORT
			voil = getIntentProperties(xmlDoc);
			Global.log("UNKNOWN STATUS IN XML");
			// Any other status text, including an empty one, gives NOSUPPORT, and the intents are
			// still parsed and kept.
			dp = new DeviceProperties(DeviceProperties.CertStatus.NOSUPPORT, voil, deviceMsg, deviceType, loadType, voMsg, displayName);
		}
		return dp;
	}

	
	/**
	 * Returns the text of the single tagName element, or null when none exists; failZero is false
	 * so absence never throws, and with failMultiple true two or more matches throw.
	 * getElementsByTagName matches at any depth and is case-sensitive.
	 */
	private static String getTagValue(Document xmlDoc, StringBuilder xmlRaw, String tagName, boolean failMultiple) throws VOCException {
		String val = null;
		NodeList deviceMsgList = xmlDoc.getElementsByTagName(tagName);
		validateNodeList(failMultiple, false, xmlRaw, deviceMsgList, tagName);
		if(deviceMsgList.getLength() == 1)
			val = deviceMsgList.item(0).getTextContent();
		return val;
	}
	
	/**
	 * 
	 * @param failMultiple if true and multiple nlist entries, throw exception
	 * @param failZero if true and no nlist entries, throw exception 
	 * @param sb raw xml to include in exception
	 * @param nlist nodes to check
	 * @param tagName tag name used in the error message
	 * @throws VOCException thrown if multiple nlist found and failMultiple is true, or none found and failZero is true
	 */
	private static void validateNodeList(boolean failMultiple, boolean failZero, StringBuilder sb, NodeList nlist, String tagName) throws VOCException {
		if(failMultiple && nlist.getLength() > 1) {
			String msg = "malformed xml, multiple \"" + tagName + "\": " + sb.toString();
			Global.log(msg);
			throw new VOCException(msg);
		}	
		if(failZero && nlist.getLength() == 0) {
			String msg = "malformed xml, no \"" + tagName + "\": " + sb.toString();
			Global.log(msg);
			throw new VOCException(msg); 
		}
	}
	

	/**
	 * Collects every intent element anywhere in the document, in document order. The result is an
	 * empty Vector, not null, when none exist or all are invalid.
	 */
	private static Vector<VideoOutIntent> getIntentProperties(Document xmlDoc) {
		// for each <intent>
		NodeList nl = xmlDoc.getElementsByTagName("intent");
		Vector<VideoOutIntent> voil = new Vector<VideoOutIntent>();
	    for (int i = 0; i < nl.getLength(); i++) {
	        VideoOutIntent voi = getVideoOutIntent(nl.item(i));
	        if(voi != null)	// invalid intents are skipped
	        	voil.add(voi);
	    }
	    return voil;
	}
	
	/**
	 * Recursively appends one line per node, indented by one tab per depth level. Text nodes print
	 * their content and other nodes print their name, each followed by the DOM type code. For
	 * example, <a><b>x</b></a> at level 0 gives "a[1]", "\tb[1]", "\t\tx[3]". The same builder is
	 * passed down so nested calls append in place.
	 */
	private static StringBuilder NodeListToString(NodeList nl, int level, StringBuilder sb) {
		if(sb == null)
			sb = new StringBuilder();
		for(int i=0; i < nl.getLength(); i++) {
			for(int j=0; j<level; j++)
				sb.append("\t");
			short type = nl.item(i).getNodeType();
			if(type == Node.TEXT_NODE)
				sb.append(nl.item(i).getTextContent() + "[" + type + "]\n");
			else
				sb.append(nl.item(i).getNodeName() + "[" + type + "]\n");
			if(nl.item(i).hasChildNodes()) {
				NodeListToString(nl.item(i).getChildNodes(), level + 1, sb);
			}
		}
		return sb;
	}
	
	/**
	 * Every child node is passed to setValue, including whitespace text nodes named "#text", which
	 * setValue ignores. Returns null when the result lacks a required field.
	 */
	private static VideoOutIntent getVideoOutIntent(Node n) {
		NodeList nl = n.getChildNodes();
		VideoOutIntent voi = new VideoOutIntent();
		for(int i=0; i<nl.getLength(); i++) {
			Node ni = nl.item(i);
			voi.setValue(ni.getNodeName(), ni.getTextContent());
		}
		if(!voi.isValid())
			voi = null;
		return voi;
	}
}
