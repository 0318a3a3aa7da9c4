/*
 * Downloads an episode list from a URL and deserializes the JSON with Gson, choosing the model
 * class by asset type. Asset type 3 is read as DvrMoreEpisodesPojo and its result list returned;
 * any other type is read as MoreEpisodesPojo and its result's episode list returned. A null URL, a
 * null response, a missing list or an exception all end in a null return, and a null response or
 * exception is also reported through Logging.exceptionLogger.
 */
package com.midarix.optimum2.sax.parser;

import android.content.Context;

import com.midarix.optimum2.common.ModuleId;
import com.midarix.optimum2.pojo.DvrMoreEpisodesPojo;
import com.midarix.optimum2.pojo.MoreEpisodesData;
import com.midarix.optimum2.pojo.MoreEpisodesPojo;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;
import com.google.gson.Gson;

import java.util.List;

public class MoreEpisodesParser {

	private static final String TAG_CLASS = MoreEpisodesParser.class.getName();

	/**
	 * Returns null rather than an empty list when no episodes are found.
	 */
	public static List<MoreEpisodesData> retrieveEventDetails(
			Context moreEpisodesContext, String url, int assetType) {
		List<MoreEpisodesData> moreEpisodesData = null;
		DvrMoreEpisodesPojo moreEpisodeDvr = null;
		MoreEpisodesPojo respMoreEpisodes = null;

		if (url != null) {

			Logging.i(TAG_CLASS, "retrieveMoreEpisodeData", " url: " + url);

			try {
				long startTime = Logging.startTime(TAG_CLASS);
				String jsonResp = Utils.retrieveStream(url);
				Logging.endTime(TAG_CLASS, startTime);
				if (jsonResp != null) {
					Gson moreEpisodesGson = new Gson();
					// For asset type 3 an empty result list counts as no data: the branch falls
					// through and null is returned.
					if (assetType == 3) {
						moreEpisodeDvr = moreEpisodesGson.fromJson(jsonResp,
								DvrMoreEpisodesPojo.class);
						if (moreEpisodeDvr.result != null
								&& !moreEpisodeDvr.result.isEmpty()) {
							moreEpisodesData = moreEpisodeDvr.result;
							return moreEpisodesData;
						}
					} else {
						respMoreEpisodes = moreEpisodesGson.fromJson(jsonResp,
								MoreEpisodesPojo.class);
						// For other asset types the episode list is returned as soon as it is
						// non-null, even when it is empty.
						if (respMoreEpisodes != null
								&& respMoreEpisodes.getResult() != null
								&& respMoreEpisodes.getResult()
										.getEpisodes() != null) {
							Logging.i(
									TAG_CLASS,
									"retrieveMoreEpisodeData",
									"More Episodes Data size :"
											+ respMoreEpisodes.getResult()
													.getEpisodes()
													.size());
							return respMoreEpisodes.getResult().getEpisodes();
						}
					}

				} else {
					Logging.exceptionLogger("retrieveMoreEpisodeData",
							"More Episodes Response is null",
							OptimumConstants.LOGGING_LEVEL.ERROR,
							OptimumConstants.THREAD_INFO.BACKGROUND_THREAD,
							ModuleId.MORE_INFO, url);
				}
			} catch (Exception e) {
				// Exceptions from retrieval or deserialization are logged here and the method goes
				// on to return null.
				Logging.e(TAG_CLASS, "retrieveMoreEpisodeData",
						"More Episodes Exception : " + e);
				Logging.exceptionLogger("retrieveMoreEpisodeData", e,
						OptimumConstants.LOGGING_LEVEL.ERROR,
						OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.MORE_INFO,
						url);
			}
		}

		// Still null here on every path that did not return a list above.
		return moreEpisodesData;
	}
}
