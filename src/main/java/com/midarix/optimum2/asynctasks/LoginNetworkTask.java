/*
 * Saves login network settings through LoginNetworkParser on a background thread for an
 * IPCheckScreen. It shows the screen's progress dialog first. When the call finishes, it logs the
 * elapsed time and the result message, then shows the login message and the welcome dialog.
 */
package com.midarix.optimum2.asynctasks;

import android.os.AsyncTask;

import com.midarix.optimum2.login.IPCheckScreen;
import com.midarix.optimum2.sax.parser.LoginNetworkParser;
import com.midarix.optimum2.utility.Logging;

public class LoginNetworkTask extends AsyncTask<Void, Void, com.midarix.optimum2.pojo.Status> {

	private final String TAG = LoginNetworkTask.class.getSimpleName();
	private static final String API_TAG = "Login NetworkSettings - WebService - Terms & Conditions Check ";
	private IPCheckScreen activity;
	/**
	 * Set in doInBackground and read in onPostExecute to close the timing log opened under
	 * API_TAG.
	 */
	private Long startTime;
	
	public LoginNetworkTask(IPCheckScreen activity){
		this.activity = activity;
	}
	
	@Override
	protected com.midarix.optimum2.pojo.Status doInBackground(Void... params) {
			startTime = Logging.startTime(API_TAG);
			Logging.i(TAG, "doInBackground", "Set Network Settings - Login Details WebService Call");
			return LoginNetworkParser.saveSettings(activity);
	}
	
	@Override
	protected void onPreExecute() {
		// starts the progress dialog
		activity.startProcessDialog();
	}
	
	@Override
	protected void onPostExecute(com.midarix.optimum2.pojo.Status setNetworkStatus) {
		Logging.i(TAG, "onPostExecute", "onPost Execute - LoginNetworkTask(SET) Result");
		Logging.endTime(API_TAG, startTime);
		if (setNetworkStatus == null) {
			Logging.e(TAG, "onPostExecute", "Null Response");
		}else{
			Logging.i(TAG, "onPostExecute", setNetworkStatus.getMessage());
		}		
		// Both dialogs are shown whether or not a status came back; a null status only changes
		// what is logged.
		activity.showLoginMessage();
		activity.showWelcomeDialog();
	}	
}
