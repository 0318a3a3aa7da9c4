/*
 * Sends a DVR recording request on a background thread via DvrRequestRecordingParser. The listener
 * is called twice: updateRecordStatus(false, null) before the request starts, and
 * updateRecordStatus(true, status) with the parsed result afterwards.
 */
package com.midarix.optimum2.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.midarix.optimum2.episode.ProgramSpecificRecordOptionsListener;
import com.midarix.optimum2.sax.parser.DvrRequestRecordingParser;
import com.midarix.optimum2.utility.Logging;

/**
 * The pojo Status is written with its full package name because, inside an AsyncTask subclass, the
 * simple name Status resolves to the inherited AsyncTask.Status enum.
 */
public class RequestRecordingTask extends AsyncTask<Void, Void, com.midarix.optimum2.pojo.Status> {

	private Context context;
	private String url;
	int recordingClassifier;
	private ProgramSpecificRecordOptionsListener recordStatusUpdate;

	public RequestRecordingTask(Context context, String url, int recordingClassifier,
			ProgramSpecificRecordOptionsListener recordStatusUpdate) {
		this.context = context;
		this.url = url;
		this.recordingClassifier = recordingClassifier;
		this.recordStatusUpdate = recordStatusUpdate;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		recordStatusUpdate.updateRecordStatus(false, null);
	}

	@Override
	protected com.midarix.optimum2.pojo.Status doInBackground(Void... params) {
		DvrRequestRecordingParser dvrRequest = new DvrRequestRecordingParser(context);
		// The URL and the classifier are passed to the parser unchanged.
		com.midarix.optimum2.pojo.Status status = dvrRequest.parse(url, recordingClassifier);
		Logging.i("RequestRecordingTask", "inside the do in background", "call to the parer made");
		return status;
	}

	@Override
	protected void onPostExecute(com.midarix.optimum2.pojo.Status status) {
		super.onPostExecute(status);
		recordStatusUpdate.updateRecordStatus(true, status);
	}

}
