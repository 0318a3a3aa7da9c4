/*
 * Loads the archive episodes for one asset ID through EpisodesAndMoreParser on a background
 * thread. The list is passed, as returned, to the ArchiveMoreInfo screen's MoreEpisodesUpdate on
 * the UI thread.
 */
package com.midarix.optimum2.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.midarix.optimum2.archive.ArchiveMoreInfo;
import com.midarix.optimum2.pojo.ArchiveEpisodesPojo;
import com.midarix.optimum2.sax.parser.EpisodesAndMoreParser;

import java.util.List;

public class EpisodesAndMoreTask extends
		AsyncTask<Void, Void, List<ArchiveEpisodesPojo>> {

	private Context ctxtArchiveDtls;
	private long assetId;
	private ArchiveMoreInfo callingInstance;

	public EpisodesAndMoreTask(Context ctxtArchiveDtls, long assetId, ArchiveMoreInfo callingInstance) {
		this.ctxtArchiveDtls = ctxtArchiveDtls;
		this.assetId = assetId;
		this.callingInstance = callingInstance;
	}

	@Override
	protected List<ArchiveEpisodesPojo> doInBackground(Void... params) {
		return EpisodesAndMoreParser.getArchiveEpisodes(ctxtArchiveDtls, assetId);
	}

	@Override
	protected void onPostExecute(List<ArchiveEpisodesPojo> result) {
		super.onPostExecute(result);
		// There is no null check, so MoreEpisodesUpdate gets whatever the parser returned.
		callingInstance.MoreEpisodesUpdate(result);

	}

}
