/*
 * Turns a most-watched JSON response into a list of MostWatchedBean objects. The response must
 * carry an "error" array whose first entry has StatusCode 0, and a "result" object holding a
 * "MostWatched" array. Each element of that array becomes one bean, and only the keys that are
 * present are copied. Any parse failure is logged and stops the parse, and an empty outcome is
 * reported as null rather than as an empty list.
 */
package com.midarix.optimum2.home;

import com.midarix.optimum2.utility.Logging;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * class to parse the response into MostWatchedBean objects
 */
public class MostwatchedParser {
	private static final String TAG_CLASS = MostwatchedParser.class
			.getSimpleName();

	/**
	 * method to get the Mostwatched data
	 * 
	 * @param jsonResp
	 *            JSON response
	 * @return list of beans, or null if there is nothing to show
	 */
	public List<MostWatchedBean> giveMostWatchedData(String jsonResp) {
		// Created before the try so that beans added before an exception are still returned by the
		// final check.
		List<MostWatchedBean> mostwatchedbean = new ArrayList<MostWatchedBean>();
		long start = Logging.startTime(TAG_CLASS);
		try {

			if (jsonResp != null) {
				JSONObject jObj = new JSONObject(jsonResp);

				JSONArray jArrErrStatus;
				jArrErrStatus = jObj.getJSONArray("error");

				int jArrErrLen = 0;
				if (jArrErrStatus != null)
					jArrErrLen = jArrErrStatus.length();

				// Only the first error entry is checked. {"error":[{"StatusCode":0}]} lets parsing
				// go on, while a nonzero code or an empty error array returns null at once.
				if (jArrErrLen >= 1) {
					JSONObject jObjStatusCode = jArrErrStatus.getJSONObject(0);

					int statusCode = jObjStatusCode.getInt("StatusCode");

					if (statusCode != 0) {
						return null;
					}
				} else {
					return null;
				}

				JSONObject object1 = jObj.getJSONObject("result");
				JSONArray arry = null;
				arry = object1.getJSONArray("MostWatched");
				// Each element is copied key by key, and a missing key leaves the bean field at
				// its default.
				for (int Counter = 0; Counter < arry.length(); Counter++) {
					MostWatchedBean obj = null;
					JSONObject mostwatched;
					mostwatched = arry.getJSONObject(Counter);

					obj = new MostWatchedBean();
					if (mostwatched.has("CallSign"))
						obj.CallSign = mostwatched.getString("CallSign");
					
					if (mostwatched.has("Cast"))
						obj.Cast = mostwatched.getString("Cast");
					
					if (mostwatched.has("ChannelNumber"))
						obj.ChannelNumber = mostwatched.getInt("ChannelNumber");
					
					// The rating is read as a string and then parsed, so a value that is not a
					// number throws NumberFormatException. The catch below then ends the loop,
					// keeping only the earlier items.
					if (mostwatched.has("CriticRating"))
						obj.CriticRating = Float.parseFloat(mostwatched
								.getString("CriticRating"));
					
					if (mostwatched.has("Director"))
						obj.Director = mostwatched.getString("Director");
					
					if (mostwatched.has("EndTime"))
						obj.EndTime = mostwatched.getString("EndTime");
					
					if (mostwatched.has("EpisodeNumber"))
						obj.EpisodeNumber = mostwatched
								.getString("EpisodeNumber");
					
					if (mostwatched.has("EventId"))
						obj.EventId = mostwatched.getLong("EventId");
					
					if (mostwatched.has("Genres"))
						obj.Genres = mostwatched.getString("Genres");
					
					if (mostwatched.has("HDTV")) {
					}
					
					if (mostwatched.has("ImgUrl"))
						obj.ImgUrl = mostwatched.getString("ImgUrl");
					
					if (mostwatched.has("MPAARatings"))
						obj.MPAARatings = mostwatched.getString("MPAARatings");
					
					if (mostwatched.has("ProgramType"))
						obj.ProgramType = mostwatched.getString("ProgramType");
					
					if (mostwatched.has("Rating"))
						obj.Rating = mostwatched.getString("Rating");
					
					if (mostwatched.has("SeasonNumber"))
						obj.SeasonNumber = mostwatched
								.getString("SeasonNumber");
					
					if (mostwatched.has("ShortDesc"))
						obj.ShortDesc = mostwatched.getString("ShortDesc");
					
					if (mostwatched.has("StarRatings"))
						obj.StarRatings = Float.parseFloat(mostwatched
								.getString("StarRatings"));
					
					if (mostwatched.has("StartTime"))
						obj.StartTime = mostwatched.getString("StartTime");
					
					if (mostwatched.has("TVRatings"))
						obj.TVRatings = mostwatched.getString("TVRatings");
					
					if (mostwatched.has("TVSubRating"))
						obj.TVSubRating = mostwatched.getString("TVSubRating");
					
					if (mostwatched.has("Title"))
						obj.Title = mostwatched.getString("Title");
					
					if (mostwatched.has("adv"))
						obj.adv = mostwatched.getString("adv");
					
					if (mostwatched.has("mpr"))
						obj.mpr = mostwatched.getString("mpr");
					
					if (mostwatched.has("quals"))
						obj.quals = mostwatched.getString("quals");
					
					if (mostwatched.has("tribid"))
						obj.tribid = mostwatched.getLong("tribid");
					
					if (mostwatched.has("tvr"))
						obj.tvr = mostwatched.getString("tvr");
					
					mostwatchedbean.add(obj);

				}
			}

		} catch (Exception ex) {
			Logging.e(TAG_CLASS, "giveMostWatchedData",
					ex);
		} finally {
			Logging.endTime(TAG_CLASS, start);
		}
		// An empty list becomes null, so a response with no items and a parse that failed on its
		// first item look the same to the caller.
		if (mostwatchedbean == null || !(mostwatchedbean.size() > 0))
			mostwatchedbean = null;
		return mostwatchedbean;
	}
}
