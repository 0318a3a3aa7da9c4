/*
 * Fetches JSON from a URL, deserializes it into a MoreLikeThisCollection with Gson, and returns
 * its result list. A null URL, a null response or any exception gives null, with exceptions logged
 * and reported through Logging.exceptionLogger.
 */
package com.midarix.optimum2.sax.parser;

import android.content.Context;

import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.pojo.MoreLikeThisCollection;
import com.midarix.optimum2.pojo.MoreLikeThisVO;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.google.gson.Gson;

import java.util.List;

public class MoreLikeThisParser {

	private static final String TAG_CLASS = MoreLikeThisParser.class
			.getSimpleName();

	public static List<MoreLikeThisVO> getMoreLikeThisData(
			Context moreLikeThisCtxt, String url, int moreLikeThisIndicator) {
		MoreLikeThisCollection respMoreLikeThis = null;

		if (url != null) {
			// Timing starts before the try, and endTime is logged only when retrieveStream returns
			// without throwing.
			long startTime = Logging.startTime(TAG_CLASS);

			try {
				String jsonResp = Utils.retrieveStream(url);
				Logging.endTime(TAG_CLASS, startTime);
				if (jsonResp != null) {
					Gson moreEpisodesGson = new Gson();
					respMoreLikeThis = moreEpisodesGson.fromJson(jsonResp,
							MoreLikeThisCollection.class);
				}
			} catch (Exception ex) {
				Logging.e(TAG_CLASS, "getMoreLikeThisData", ex);
				Logging.exceptionLogger("getMoreLikeThisData", ex,
						OptimumConstants.LOGGING_LEVEL.ERROR,
						OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.MORE_INFO, url);
			}
		}
		// The result field may itself be null, so callers get null both for failures and for a
		// response without results.
		return respMoreLikeThis != null ? respMoreLikeThis.result : null;
	}

}
