/*
 * Posts an erase request body as text/plain to the given URL through Utils.getPostRespAsString,
 * logging the URL, the body, the timing and the reply. The reply is only logged, and nothing is
 * returned.
 */
package com.midarix.optimum2.sax.parser;

import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.Utils;

public class EraseRecordingsParser {
	
	public static void getEraseRecordingResponse(String reqUrl, String strPostBody) {
		
		String TAG_CLASS = EraseRecordingsParser.class.getSimpleName();
		
		Logging.i(TAG_CLASS, "getEraseRecordingResponse", "reqUrl :" + reqUrl);
		Logging.i(TAG_CLASS, "getEraseRecordingResponse", "strPostBody :" + strPostBody);
		
		long eTime = Logging.startTime(TAG_CLASS);
		String eraseRecJsonResponse = Utils.
				getPostRespAsString(strPostBody, reqUrl, "text/plain");
		
		Logging.endTime(TAG_CLASS, eTime);
		Logging.i(TAG_CLASS, "getEraseRecordingResponse", eraseRecJsonResponse);
		
	}

}
