/*
 * Builds a feedback request from the user's email and message plus values stored in the "optimum"
 * shared preferences. It sends the request on a background thread with Utils.sendRequestOnly and
 * reports the boolean outcome to an optional listener on the UI thread. The base URL is the stored
 * "feedbackAPI" value, and the query string is appended right after it.
 */
package com.midarix.optimum2.asynctasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;
import com.midarix.optimum2.utility.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FeedBackTask extends AsyncTask<Void, Void, Boolean> {

	public interface FeedbacListener {
		public void status(boolean value);
	}

	private FeedbacListener listener;
	private Context cntxt;
	private String emailId;
	private String textContent;

	public FeedBackTask(FeedbacListener listener, Context context, String email, String text) {
		this.cntxt = context;
		this.emailId = email;
		this.textContent = text;
		this.listener = listener;
	}

	@Override
	protected void onPostExecute(Boolean resp) {
		// A null listener is allowed, and the result is then dropped.
		if (listener != null)
			listener.status(resp);
	}

	@Override
	protected Boolean doInBackground(Void... params) {

		SharedPreferences settings = cntxt.getApplicationContext()
				.getSharedPreferences("optimum", Context.MODE_PRIVATE);
		// This value is already percent-encoded, so it goes into the query without further
		// encoding.
		String subject = "Optimum%20App%20Feedback";
		String url = settings.getString("feedbackAPI", null);
		StringBuilder sbUrl = new StringBuilder("?email=");
		try {
			sbUrl.append(URLEncoder.encode(emailId, "UTF-8"));
		} catch (UnsupportedEncodingException unsee) {
			// If encoding fails, the raw email goes into the query.
			sbUrl.append(emailId);
		}
		sbUrl.append("&content=");

		try {
			// The email and the content are URL-encoded. The stored values are appended as
			// they are. UTF-8 is always supported, so the catch is not expected to run.
			textContent = URLEncoder.encode(textContent, "UTF-8");
		} catch (UnsupportedEncodingException unsee) {
			Logging.e("FeedBackActivity", "FeedBack URL formation",
					"UnsupportedEncodingException", unsee);

			Logging.exceptionLogger("doInBackground", unsee,
					OptimumConstants.LOGGING_LEVEL.ERROR,
					OptimumConstants.THREAD_INFO.BACKGROUND_THREAD,
					4);
		}

		// "AppVersion:" follows the message with no separator, so it becomes part of the content
		// value. For message "hi" and version "2.1", the query holds content=hiAppVersion:2.1.
		sbUrl.append(textContent);

		sbUrl.append("AppVersion:");
		sbUrl.append(settings.getString("version_name", ""));
		sbUrl.append("&subject=");
		sbUrl.append(subject);
		sbUrl.append("&os_version=");
		sbUrl.append(OptimumConstants.OS_VERSION);

		sbUrl.append("&AuthToken=");
		sbUrl.append(settings.getString("user_auth_token", ""));

		sbUrl.append("&optimum_id=");
		sbUrl.append(settings.getString("logged_in_username", ""));

		sbUrl.append("&deviceType=");
		sbUrl.append(OptimumConstants.DEVICE_TYPE);

		sbUrl.append("&deviceId=");
		sbUrl.append(settings.getString("device_id", ""));

		// Utils.requestURLParams is added after an ampersand as it stands, without encoding.
		sbUrl.append("&" + Utils.requestURLParams);

		return Utils.sendRequestOnly(url + sbUrl.toString());
	}
}
