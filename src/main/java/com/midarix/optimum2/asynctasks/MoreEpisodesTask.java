/*
 * Fetches episode data from the given URL through MoreEpisodesParser on a background thread. On
 * the main thread it hands whatever the parser returned, unchanged, to the calling
 * EpisodeMoreInfo, and the call is timed in the log.
 */
package com.midarix.optimum2.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.midarix.optimum2.episode.EpisodeMoreInfo;
import com.midarix.optimum2.pojo.MoreEpisodesData;
import com.midarix.optimum2.sax.parser.MoreEpisodesParser;
import com.midarix.optimum2.utility.Logging;

import java.util.List;

/**
 * Loads more episodes through MoreEpisodesParser in a background thread.
 */
public class MoreEpisodesTask extends AsyncTask<Void, Void, List<MoreEpisodesData>> {

	Context moreEpiCtxt;
	/**
	 * Must be an EpisodeMoreInfo; onPostExecute casts it to deliver the list.
	 */
	Object callingInstance;
	/**
	 * Passed straight to the parser together with the context and URL.
	 */
	int assetType;
	private String url; 
	Long startTime;

	public MoreEpisodesTask(Context moreEpiCtxt, String url, Object callingInstance, int assetType){
		this.moreEpiCtxt = moreEpiCtxt;
		this.callingInstance = callingInstance;
		this.assetType = assetType;
		this.url = url;
	}

	@Override
	protected List<MoreEpisodesData> doInBackground(Void... voids) {
		startTime = Logging.startTime("More Episodes task - do in background");
		return MoreEpisodesParser.retrieveEventDetails(moreEpiCtxt, url, assetType);

	}

	@Override
	protected void onPostExecute(List<MoreEpisodesData> moreEpisodesList) {
		Logging.endTime("More Episodes Task - Post execute", startTime);
		((EpisodeMoreInfo)callingInstance).MoreEpisodesUpdate(moreEpisodesList);
	}	
}
