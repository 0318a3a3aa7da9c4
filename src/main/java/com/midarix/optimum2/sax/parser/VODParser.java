/*
 * Requests a video-on-demand playback session from a controller service and pulls the stream URL
 * and status fields out of its reply. getData is the entry point: it builds the request URL
 * through m3u8parser, which embeds the message from getEncodedMessage, whose offset comes from
 * findOffsetValue. The reply is read line by line and matched by tag prefix rather than parsed as
 * XML, filling a string map. Along the way it writes the request URL, raw response, stream URL and
 * green message into static fields of VodPlayerActivity and copies them into a DbLoggingParameters
 * passed to the exception logger on failure.
 */
package com.midarix.optimum2.sax.parser;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.asynctasks.VODPlayerTask;
import com.midarix.optimum2.outputprotection.VOCNotifier;
import com.midarix.optimum2.pojo.AssetDetailsVO;
import com.midarix.optimum2.pojo.AssetVideos;
import com.midarix.optimum2.pojo.DbLoggingParameters;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.zentano.unity.mobile.livetv.VodPlayerActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * File contains sax parser to display Video on demand details.
 */
public class VODParser {
  private Context context;
  private AssetDetailsVO assetDetailsVO;
  /**
   * Selects the PREVIEW video instead of the MOVIE video when building the message.
   */
  private boolean isPreview = false;
  /**
   * Sent as the message action; findOffsetValue calls equalsIgnoreCase on it, so it must be
   * non-null.
   */
  private String actionVal;
  private final String TAG = VODParser.class.getSimpleName();

  public VODParser(AssetDetailsVO assetDetailVO, Context ctxt, boolean isPreview, String actionParam) {
    assetDetailsVO = assetDetailVO;
    context = ctxt;
    this.isPreview = isPreview;
    actionVal = actionParam;
  }

  /**
   * Builds the controller URL from the FinalControllerAPI base followed by a query with the
   * URI-encoded auth token and user name, the message, purchase id, service group, hub id, shared
   * request parameters and current Wi-Fi RSSI. The result is also stored in
   * VodPlayerActivity.controllerUrl, which getData later copies into the logging parameters, so
   * this must run before that copy.
   */
  private String m3u8parser() {
    String lineUrl;
    StringBuilder vodUrl = null;
    String MY_PREFS_NAME = "optimum";
    SharedPreferences settings = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);

    String tokenInfo = settings.getString("FinalControllerAPI", null);
   

    vodUrl = new StringBuilder();
    vodUrl.append("?");
    vodUrl.append("AuthToken=");
    vodUrl.append(Uri.encode(settings.getString("user_auth_token", "")));
    vodUrl.append("&message=");
    vodUrl.append(getEncodedMessage());
    vodUrl.append("&optimum_id=");
    vodUrl.append(Uri.encode(settings.getString("logged_in_username", "")));
    vodUrl.append("&purchaseId=");
    if (assetDetailsVO != null)
      vodUrl.append(assetDetailsVO.purchaseId);
    vodUrl.append("&serviceGroupId=");
    vodUrl.append(settings.getString("ServiceGroupId", null));
    vodUrl.append("&hubId=");
    vodUrl.append(settings.getString("hub_id", null));
    vodUrl.append("&");
    vodUrl.append(Utils.requestURLParams);
    vodUrl.append("&wifiRSSI=");
    vodUrl.append("" + VOCNotifier.getWifiRssi());
    lineUrl = (tokenInfo) + (vodUrl.toString());
    // the auth token is masked before the url is logged
    Logging.d("Vod Parser", "m3u8parser(), checking the url :-  ",
        lineUrl.replaceAll("AuthToken=[^&]*", "AuthToken=***"));

    VodPlayerActivity.controllerUrl = lineUrl;

    return lineUrl;

  }

  /**
   * Builds a JSON object whose quotes are pre-encoded as %22 while braces, colons and commas stay
   * literal, e.g.
   * {%22pid%22:%22p1%22,%22paid%22:%22a1%22,%22offset%22:%220%22,%22action%22:%22play%22,%22pt%22:%22...%22};
   * pid and paid stay empty when no matching video exists.
   */
  private String getEncodedMessage() {
    String pidVal = "";
    String paidVal = "";

    if (assetDetailsVO != null && assetDetailsVO.videos != null && assetDetailsVO.videos.size() > 0) {
      List<AssetVideos> video = assetDetailsVO.videos;
      for (AssetVideos evryItem : video) {
        // In preview mode the first PREVIEW video is used; otherwise the loop does not break, so
        // the last MOVIE video in the list wins.
        if (isPreview) {
          if (evryItem != null && "PREVIEW".equalsIgnoreCase(evryItem.type)) {
            pidVal = evryItem.pid;
            paidVal = evryItem.paid;
            break;
          }
        } else {
          if (evryItem != null && "MOVIE".equalsIgnoreCase(evryItem.type)) {
            pidVal = evryItem.pid;
            paidVal = evryItem.paid;
          }

        }
      }
    }
    String offsetvalue = findOffsetValue();
    StringBuilder message = new StringBuilder();
    message.append("{");
    message.append("%22").append("pid").append("%22").append(":").append("%22").append(pidVal).append("%22").append(",");
    message.append("%22").append("paid").append("%22").append(":").append("%22").append(paidVal)
        .append("%22").append(",");
    message.append("%22").append("offset").append("%22").append(":").append("%22")
        .append(offsetvalue).append("%22").append(",");
    message.append("%22").append("action").append("%22").append(":").append("%22")
        .append(actionVal).append("%22").append(",");
    message.append("%22").append("pt").append("%22").append(":").append("%22");
    if (assetDetailsVO != null) {
      // pt carries the asset's purchased value and is left empty when there are no asset details.
      message.append(assetDetailsVO.purchased);
    }
    message.append("%22");
    message.append("}");

    return message.toString();

  }

  /**
   * Returns null only when Utils.networkStatus is false; on a failed request or read it logs the
   * error and returns whatever keys were filled so far, possibly none. Possible keys are url,
   * purchaseTime, purchaseId, GreenMessage, Message and code.
   */
  public Map<String, String> getData() {

    String methodName = "getData";
    DbLoggingParameters dbLoggingParameters = new DbLoggingParameters();
    if (!Utils.networkStatus) {
      return null;
    }
    String out = "";
    String amp = "";

    String inlink = m3u8parser();
    Map<String, String> dataValue = new HashMap<String, String>();
    BufferedReader reader = null;
    try {

      // the auth token is masked before the url is logged
      Logging.i(TAG, "[getData]", "url : " + inlink.replaceAll("AuthToken=[^&]*", "AuthToken=***"));
      URL inurl = null;
      inurl = new URL(inlink);
      Logging.p(" VODPlayer - streamable channels url called");
      reader = new BufferedReader(new InputStreamReader(inurl.openStream()));
      String line = null;

      StringBuffer entireresponse = new StringBuffer();
      // Each value is found only when its opening and closing tags share one line. Offset 1 skips
      // the '<', so closing-tag lines such as </Code> never match, their second character being
      // '/'.
      while ((line = reader.readLine()) != null) {
        entireresponse.append(line);
        // tags are matched on the line without whitespace, text values are taken from the raw line
        String strippedLine = line.replaceAll("\\s*", "");
        Logging.i(TAG, "Controller Whole Response ", strippedLine);
        // Any tag name starting with U matches. For one URL line, url is its text without the tags
        // and with &amp; turned into &.
        if (strippedLine.startsWith("U", 1)) {
          out += strippedLine.replaceAll("\\<\\/?URL\\>", "");
          Logging.i(TAG, "LIVETV URL Response", strippedLine.replaceAll("\\<\\/?URL\\>", ""));
          amp = (out).replace("&amp;", "&");
          Logging.i(TAG, "LIVETV URL Response after replacing", (out).replace("&amp;", "&"));
          dataValue.put("url", (amp));
        }
        if (strippedLine.startsWith("PurchaseTime", 1)) {
          dataValue.put("purchaseTime",strippedLine.replaceAll("\\<\\/?PurchaseTime\\>", ""));
          Logging.i(TAG, "Purchase time",dataValue.get("purchaseTime"));
        }
       // A later matching line overwrites an earlier one; for a line <PurchaseId>42</PurchaseId>
       // the stored value is 42.
       if (strippedLine.startsWith("PurchaseId", 1)) {
          dataValue.put("purchaseId",strippedLine.replaceAll("\\<\\/?PurchaseId\\>", ""));
          Logging.i(TAG, "Purchase Id",dataValue.get("purchaseId"));
        }       
       

        if (strippedLine.startsWith("G", 1)) {
          String greenMessageValue = line.replaceAll("\\<\\/?GreenMessage\\>", "");
          dataValue.put("GreenMessage", greenMessageValue);
          Logging.i(TAG, "LIVETV GreenMessage", greenMessageValue);
        }
        if (strippedLine.startsWith("M", 1)) {
          String msgValue = line.replaceAll("\\<\\/?Message\\>", "");
          // Message, unlike GreenMessage and code, is trimmed of the leading and trailing
          // whitespace left from indentation.
          msgValue = msgValue.replaceAll("^\\s+", "");
          msgValue = msgValue.replaceAll("\\s+$", "");
          dataValue.put("Message", msgValue);
          Logging.d(TAG, "msgValue", msgValue);
        }
        if (strippedLine.startsWith("C", 1)) {
          String codeValue = line.replaceAll("\\<\\/?Code\\>", "");
          dataValue.put("code", codeValue);
          Logging.d(TAG, "codeValue", codeValue);
        }
      }
      entireresponse.toString().replaceAll("\\n", "");
      // The whole response, whose lines were appended without separators, goes to
      // VodPlayerActivity for database logging together with the stream URL found above.
      VodPlayerActivity.completeResponseForDBLogging = entireresponse.toString().replaceAll("\\n", "");
      VodPlayerActivity.streamingUrlForDbLogging = dataValue.get("url");

      VodPlayerActivity.greenMessage = dataValue.get("GreenMessage");

      dbLoggingParameters.requestUrl = VodPlayerActivity.controllerUrl;

      dbLoggingParameters.requestResponse = VodPlayerActivity.completeResponseForDBLogging;
      // The session id is taken from the stream URL by VODPlayerTask; that URL is null if no
      // matching URL line was seen.
      dbLoggingParameters.sessionId = VODPlayerTask.extractSessionId(VodPlayerActivity.streamingUrlForDbLogging);
      dbLoggingParameters.streamingUrl = VodPlayerActivity.streamingUrlForDbLogging;
      dbLoggingParameters.ipAddress = OptimumConstants.IPCHECK_IPVALUE;

      Logging.p(TAG + " - VODPlayer streamable channels xml response parsing complete");
      Logging.i(TAG, "--OUTPUT1---", out);
      Logging.i(TAG, "--OUTPUT2---", amp);

    } catch (Exception e) {
      // Failures are logged with the masked request URL and whatever logging parameters were set
      // before the error.
      Logging.e(TAG, methodName, e);
      Logging.exceptionLogger(methodName, e, OptimumConstants.LOGGING_LEVEL.ERROR,
          OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.VOD_PLAYER, String.valueOf(inlink).replaceAll("AuthToken=[^&]*", "AuthToken=***"), dbLoggingParameters);

    } finally {
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException e) {
          Logging.e(TAG, methodName, e);
        }
      }
    }
    Logging.p("VODPlayer - VOD Parser End");
    return dataValue;

  }

  /**
   * Returns the playback start offset as text: for resume, the asset bookmark unless it is
   * missing, empty or "0"; "0" for every other action. For example resume with bookmark "1250"
   * gives "1250", and restart gives "0".
   */
  public String findOffsetValue() {

    String offset = "0";
    if (actionVal.equalsIgnoreCase("resume")) {
      if (assetDetailsVO != null && assetDetailsVO.bookmark != null) {
        if (!assetDetailsVO.bookmark.equalsIgnoreCase("") && !assetDetailsVO.bookmark.equalsIgnoreCase("0")) {
          offset = assetDetailsVO.bookmark;
        } else {
          offset = "0";
        }
      } else {
        offset = "0";
      }
    } else if (actionVal.equalsIgnoreCase("restart")
        || actionVal.equalsIgnoreCase("order")) {
      offset = "0";
    }
    return offset;

  }

}
