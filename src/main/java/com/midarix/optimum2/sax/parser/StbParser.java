/*
 * Sends a set-alias request for a cable box and turns the reply into a Status. parse appends a
 * query string to a base URL stored in the "optimum" shared preferences and registers android.sax
 * listeners on the SetAlias/Status path. It then fetches the reply body through ApiToBean and
 * feeds it to Xml.parse, and the listeners fill a one-slot array that parse returns. A missing
 * base URL, a null body or any caught exception ends in null.
 */
package com.midarix.optimum2.sax.parser;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Xml;

import com.midarix.optimum2.pojo.BaseUrls;
import com.midarix.optimum2.pojo.Status;
import com.midarix.optimum2.utility.ApiToBean;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * File contains the details of STB Sax parser to parse.
 */
public class StbParser {

  private final String TAG = StbParser.class.getSimpleName();

  private Context mContext;

  /**
   * constructor stores application context.
   * 
   * @param mContext
   *        application context
   */
  public StbParser(Context mContext) {
	  
    this.mContext = mContext;
  }

  /**
   * method to send the set alias request for a cable box and parse the returned status.
   * 
   * @param cableBoxName
   *        name to set for the cable box
   */
  public Status parse(String cableBoxName) {


    // Listeners are attached below this root, so they fire only for Status elements directly
    // inside a SetAlias root element.
    RootElement root = new RootElement("SetAlias");

    String MY_PREFS_NAME = "optimum";
    SharedPreferences settings = mContext.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
    // The stored DVRAPI value is the base URL; when it is absent no request is sent and parse
    // returns null.
    String tokenInfo = settings.getString("DVRAPI", null);
    String deviceID = settings.getString("device_id", "");
    StringBuilder ezStringBuilder = new StringBuilder();
    if (tokenInfo != null) {      

      ezStringBuilder.append("?");
      ezStringBuilder.append("request_type=");
      ezStringBuilder.append("SET_ALIAS");
      ezStringBuilder.append("&AuthToken=");
      // Auth token and user name are URI-encoded and fall back to empty strings when not stored,
      // while deviceId is appended unencoded.
      ezStringBuilder.append(Uri.encode(settings.getString("user_auth_token", "")));
      ezStringBuilder.append("&optimum_id=");
      ezStringBuilder.append(Uri.encode(settings.getString("logged_in_username", "")));
      ezStringBuilder.append("&deviceId=");
      ezStringBuilder.append(deviceID);
      ezStringBuilder.append("&deviceType=");
      ezStringBuilder.append(OptimumConstants.DEVICE_TYPE);
      ezStringBuilder.append("&os=");
      ezStringBuilder.append(OptimumConstants.OS_VERSION);
      ezStringBuilder.append("&" + Utils.requestURLParams);
      ezStringBuilder.append("&box1=");
      try {
        // Form-encoded as UTF-8, so a name like "Living Room" is sent as Living+Room.
        cableBoxName = URLEncoder.encode(cableBoxName, "UTF-8");
      } catch (UnsupportedEncodingException unsee) {
        Logging.e("STBPArser", "cableboxname URL formation",
            "UnsupportedEncodingException", unsee);
      }
      ezStringBuilder.append(cableBoxName);
      // Base URL plus query, for example base +
      // "?request_type=SET_ALIAS&AuthToken=...&box1=Living+Room".
      tokenInfo +=(ezStringBuilder.toString());

      Element statuselement = root.getChild("Status");
      Element statuscode = statuselement.getChild("Code");
      Element statusmessage = statuselement.getChild("Message");
      // One-element array so the anonymous listeners can store the Status they build; it stays
      // null if no Status element is seen.
      final Status[] parsedStatus = new Status[1];
      try {
        statuselement.setStartElementListener(new StartElementListener() {

          @Override
          public void start(Attributes attributes) {

            // Each Status start replaces the object, so with several Status elements the last one
            // is returned.
            parsedStatus[0] = new Status();
          }
        });
        statuscode.setEndTextElementListener(new EndTextElementListener() {

          @Override
          public void end(String status_code) {

            // Code and Message are set on the Status created by the start listener, so they rely
            // on Status having started first.
            parsedStatus[0].setCode(status_code);
          }
        });
        statusmessage.setEndTextElementListener(new EndTextElementListener() {

          @Override
          public void end(String message) {

            parsedStatus[0].setMessage(message);
          }
        });
      } catch (Exception e) {
        Logging.e(TAG, "Exception while parsing", e.getMessage());
      }
      ApiToBean<BaseUrls> apiToBean =null;
        try {
        // the auth token is masked before the url is logged
        Logging.i(TAG, "stbParser", tokenInfo.replaceAll("AuthToken=[^&]*", "AuthToken=***"));
        apiToBean= new ApiToBean<BaseUrls>(tokenInfo);
        String xmlstring = apiToBean.getXmlString();
        // A null body skips parsing and falls through to the final null return.
        if (xmlstring != null) {
          Xml.parse(xmlstring, root.getContentHandler());
          // If the body has no Status element, this returns null.
          return parsedStatus[0];
        }
      } catch (SAXException e) {
        Logging.e(TAG, "SAXException", e.getMessage());
      } catch (Exception e) {
        Logging.e(TAG, "Other Exception", e.getMessage());
      }

    }
    // Reached when DVRAPI is unset, the body is null, or fetching or parsing threw.
    return null;
  }
}
