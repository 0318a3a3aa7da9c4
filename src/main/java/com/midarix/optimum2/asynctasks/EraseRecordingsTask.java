/*
 * Posts an erase-recordings request body to the given URL through EraseRecordingsParser on a
 * background thread. The response is discarded, and nothing is reported back to the caller.
 */
package com.midarix.optimum2.asynctasks;

import android.os.AsyncTask;

import com.midarix.optimum2.sax.parser.EraseRecordingsParser;

@Deprecated
public class EraseRecordingsTask extends AsyncTask<Void, Void, Void> {

	String reqUrl;
	String strPostBody;

	public EraseRecordingsTask(String reqUrl, String strPostBody) {
		this.reqUrl = reqUrl;
		this.strPostBody = strPostBody;
	}

	@Override
	protected Void doInBackground(Void... params) {
		EraseRecordingsParser.getEraseRecordingResponse(reqUrl, strPostBody);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);

	}

}
