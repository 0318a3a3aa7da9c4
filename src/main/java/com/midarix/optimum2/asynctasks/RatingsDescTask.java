/*
 * Fetches TV and then MPAA rating descriptions in the background. On the UI thread it pairs each
 * display title in SettingsUtils.title with the description of its rating code and hands the
 * result to the ParentalSettingsHome passed as instance.
 */
package com.midarix.optimum2.asynctasks;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.midarix.optimum2.pojo.RatingsData;
import com.midarix.optimum2.sax.parser.RatingsParser;
import com.midarix.optimum2.settings.ParentalSettingsHome;
import com.midarix.optimum2.settings.SettingsUtils;
import com.midarix.optimum2.utility.Logging;

import java.util.ArrayList;
import java.util.List;

/**
 * AsyncTask class when the ratings description are fetch from the backend and
 * the data is shown as a list
 * 
 */

public class RatingsDescTask extends AsyncTask<Void, Void, List<RatingsData>> {

	Context ratingCtx;
	/**
	 * Static, so its contents are shared by every task instance and kept between runs.
	 */
	public static List<RatingsData> ratingsList = new ArrayList<RatingsData>();
	public static Dialog loadingDialog;
	public List<RatingsData> tempRateList = new ArrayList<RatingsData>();
	public List<RatingsData> tempList;
	Object instance;
	
	public RatingsDescTask(Context ctx, Object inst) {
		ratingCtx = ctx;
        instance = inst;		
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected List<RatingsData> doInBackground(Void... params) {
		Logging.i("RatingDescTask", "doinbackgroud", "in post Back ground task");
		// A non-null TV result replaces the static list outright; if it is null, the MPAA entries
		// below are appended to whatever the list held before.
		tempList = RatingsParser.retrieveRatings(ratingCtx, "TV");
		if (tempList != null) {
			ratingsList = tempList;
		}
		tempList = RatingsParser.retrieveRatings(ratingCtx, "MPAA");
		if (tempList != null) {
			// addAll changes the list object that the TV call returned, since ratingsList now
			// refers to it.
			ratingsList.addAll(tempList);
		}
		return ratingsList;
	}

	@Override
	protected void onPostExecute(List<RatingsData> ratingdata) {
		// These codes are matched by position, so title[i] is paired with temp[i];
		// SettingsUtils.title may therefore hold at most these ten entries.
		String[] temp = { "NR-ADULT", "NC-17", "TVMA", "TV14", "PG-13", "TVPG", "TVY7", "TVG",
				"TVY", "NR" };
		RatingsData rd;
		int ratingsListSize = ratingsList.size();
		Logging.i("RatingDescTask", "onPpostExecute -- checking rate size",Integer.toString(ratingsListSize));
		
		int titleLength = SettingsUtils.title.length;
		for (int i= 0; i < titleLength; i++) {
			rd = new RatingsData();
			rd.Rating = SettingsUtils.title[i];
			
			for (int j= 0; j < ratingsListSize; j++) {
								
				// The match ignores case and the first match wins; each miss sets an empty
				// description. If ratingsList is empty, the inner loop never runs and
				// ContentDescription keeps its default.
				if (temp[i].equalsIgnoreCase(ratingsList.get(j).Rating)) {
					rd.ContentDescription = ratingsList.get(j).ContentDescription;
					break;
				} else {
					rd.ContentDescription = "";
				}
			}
			tempRateList.add(rd);
		}
		Logging.i("RatingDescTask", "onPpostExecute", "in post execute rating task");
		((ParentalSettingsHome)instance).SetRatings(tempRateList);
	}

}
