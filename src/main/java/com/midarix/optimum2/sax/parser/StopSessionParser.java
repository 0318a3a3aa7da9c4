/*
 * Builds one stop request from the stored "optimum" preferences and the session values fixed in
 * the constructor, fetches it with ApiToBean, and pull-parses the reply for its first Code and
 * first Message elements. callStopSession returns true only when that Code is exactly "0" after
 * trimming; no reply, a parse failure or any other code gives false. Nothing is cached between
 * calls, so each call sends the request again.
 */
package com.midarix.optimum2.sax.parser;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Xml;

import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.pojo.AssetDetailsVO;
import com.midarix.optimum2.pojo.BaseUrls;
import com.midarix.optimum2.utility.ApiToBean;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.URLParamEncoder;
import com.midarix.optimum2.utility.Utils;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

/**
 * Ends an on-demand stream session (StopSessionAPI) and hands over the position reached, which
 * the next "resume" of the title starts from. The reply is a Status{Code,Message}; Code "0" is
 * success.
 */
public class StopSessionParser {

	private final String TAG = StopSessionParser.class.getSimpleName();
	private final AssetDetailsVO assetDetailsVO;
	private final Context context;
	private final boolean isPreview;
	private final int offset;
	private final String purchaseTime;
	private final String purchaseId;
	private final String sessionId;
	private final boolean isResume;
	private final boolean isRestart;

	public StopSessionParser(AssetDetailsVO assetDetailsVO, Context context, boolean isPreview, int offset,
			String purchaseTime, String purchaseId, String sessionId, boolean isResume, boolean isRestart) {
		this.assetDetailsVO = assetDetailsVO;
		this.context = context;
		this.isPreview = isPreview;
		this.offset = offset;
		this.purchaseTime = purchaseTime;
		this.purchaseId = purchaseId;
		this.sessionId = sessionId;
		this.isResume = isResume;
		this.isRestart = isRestart;
	}

	/**
	 * Sends the stop session request. Returns true when the server confirmed it (Code "0").
	 */
	public boolean callStopSession() {
		SharedPreferences settings = context.getSharedPreferences("optimum", Context.MODE_PRIVATE);
		// String values are URL-encoded, but the StopSessionAPI base and hubId go in raw, so a
		// missing preference there becomes the text null. A null assetDetailsVO sends an empty
		// assetId, and the booleans are sent as true or false.
		String url = settings.getString("StopSessionAPI", null)
				+ "?AuthToken=" + URLParamEncoder.encode(settings.getString("user_auth_token", ""))
				+ "&optimum_id=" + URLParamEncoder.encode(settings.getString("logged_in_username", ""))
				+ "&sessionId=" + URLParamEncoder.encode(sessionId)
				+ "&assetId=" + (assetDetailsVO != null ? URLParamEncoder.encode(assetDetailsVO.id) : "")
				+ "&offset=" + offset
				+ "&purchaseTime=" + URLParamEncoder.encode(purchaseTime)
				+ "&purchaseId=" + URLParamEncoder.encode(purchaseId)
				+ "&preview=" + isPreview
				+ "&resume=" + isResume
				+ "&restart=" + isRestart
				+ "&hubId=" + settings.getString("hub_id", null)
				+ "&" + Utils.requestURLParams;
		// The token value is masked before logging, and the error log below masks it the same way.
		Logging.d(TAG, "callStopSession", url.replaceAll("AuthToken=[^&]*", "AuthToken=***"));
		String response = new ApiToBean<BaseUrls>(url).getXmlString();
		if (response == null) {
			return false;
		}
		String code = null;
		String message = null;
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(response));
			int event;
			while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG) {
					// Only the first Code and the first Message are kept, so a later element with
					// the same name cannot replace them.
					if ("Code".equalsIgnoreCase(parser.getName()) && code == null) {
						code = parser.nextText().trim();
					} else if ("Message".equalsIgnoreCase(parser.getName()) && message == null) {
						message = parser.nextText().trim();
					}
				}
			}
		} catch (Exception e) {
			Logging.e(TAG, "callStopSession", e);
			Logging.exceptionLogger("callStopSession", e, OptimumConstants.LOGGING_LEVEL.ERROR,
					OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.VOD_PLAYER, url.replaceAll("AuthToken=[^&]*", "AuthToken=***"));
			return false;
		}
		Logging.i(TAG, "callStopSession", "Code " + code + " " + message);
		// With the constant first, a reply without a Code element gives false instead of a
		// NullPointerException.
		return "0".equals(code);
	}
}
