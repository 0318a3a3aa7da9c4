/*
 * Fetches more-like-this items from the given URL through MoreLikeThisParser on a background
 * thread. On the main thread it passes the returned list to the calling EpisodeMoreInfo's
 * moreLikeThisUpdate.
 */
package com.midarix.optimum2.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.midarix.optimum2.episode.EpisodeMoreInfo;
import com.midarix.optimum2.pojo.MoreLikeThisVO;
import com.midarix.optimum2.sax.parser.MoreLikeThisParser;

import java.util.List;

/**
 * Loads "more like this" data through MoreLikeThisParser in a background thread.
 */
public class MoreLikeThisTask extends AsyncTask <Void, Void, List<MoreLikeThisVO>>{

	private Context moreLikeThisCtxt;
	/**
	 * Must be an EpisodeMoreInfo, because onPostExecute casts it before delivering the list.
	 */
	private Object callingInstance;
	/**
	 * Forwarded to the parser along with the URL; this class does not interpret it.
	 */
	private int moreLikeThisIndicator;
	private String moreLikeThisUrl; 

	public MoreLikeThisTask(Context moreLikeThisCtxt, String moreLikeThisUrl, int moreLikeThisIndicator, Object callingInstance){
		this.moreLikeThisCtxt = moreLikeThisCtxt;
		this.moreLikeThisIndicator = moreLikeThisIndicator;
		this.callingInstance = callingInstance;
		this.moreLikeThisUrl = moreLikeThisUrl;
	}
	
	@Override
	protected List<MoreLikeThisVO> doInBackground(Void... params) {
		return MoreLikeThisParser.getMoreLikeThisData(moreLikeThisCtxt, moreLikeThisUrl, moreLikeThisIndicator);
	}

	@Override
	protected void onPostExecute(List<MoreLikeThisVO> moreLikeThisData) {
		super.onPostExecute(moreLikeThisData);
		((EpisodeMoreInfo)callingInstance).moreLikeThisUpdate(moreLikeThisData);
	}	
}
