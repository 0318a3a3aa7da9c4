/*
 * Runs RemoteQuickGuideParser off the UI thread. On success it asks the RemoteLandingScreen to
 * show its list; on failure it closes the progress bar and opens an error dialog. The context must
 * be that screen, because onPostExecute casts it.
 */
package com.midarix.optimum2.asynctasks;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.midarix.optimum2.remote.RemoteLandingScreen;
import com.midarix.optimum2.sax.parser.RemoteQuickGuideParser;

public class RemoteQuickGuideTask extends AsyncTask<Void, Void, Void> {

	private Context mContext;
	Activity mActivity;

	public RemoteQuickGuideTask(Context context) {
		mContext = context;
		mActivity = (Activity) context;
	}

	boolean status = false;

	@Override
	protected Void doInBackground(Void... arg0) {
		RemoteQuickGuideParser quickGuideParserObj = new RemoteQuickGuideParser(mContext);
		status = quickGuideParserObj.parse();
		return null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		RemoteLandingScreen remoteLandingScreen = (RemoteLandingScreen) mContext;
		if (status) {
			remoteLandingScreen.setListView();
		} else {
			remoteLandingScreen.closeProgressBar();
			remoteLandingScreen.openQuickGuideErrorDialog();
		}
	}

}
