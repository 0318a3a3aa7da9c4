package com.midarix.optimum2.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.midarix.optimum2.common.UserRatingsListener;
import com.midarix.optimum2.sax.parser.GetRatingParser;
import com.midarix.optimum2.utility.Logging;

/**
 * Async task to retrieve the user rating of an event or channel.
 * 
 */
public class GetUserRatings extends AsyncTask<Void, Void, Integer> {
	private Long mEventId;
	Long mStartTimeLog;
	private Context mContext;
	/**
	 * TAG is static, so all instances share it. It is assigned in doInBackground before it is used
	 * for timing.
	 */
	private static String TAG;
	private UserRatingsListener info;
	private int vodIndicator;

	/**
	 * Constructor that takes the eventid, context, the rating listener and
	 * the vod indicator as parameters
	 * 
	 * @param eventId
	 * @param context
	 * @param moreinfo
	 * @param vodIndicator
	 */
	public GetUserRatings(final Long eventId, final Context context,
			final UserRatingsListener moreinfo,final int vodIndicator) {
		this.mContext = context;
		this.mEventId = eventId;
		this.info = moreinfo;
		this.vodIndicator = vodIndicator;
	}

	/**
	 * Method to get the user rating from GetRatingParser
	 */
	@Override
	protected Integer doInBackground(Void... params) {
		TAG = "Get User Ratings";
		mStartTimeLog = Logging.startTime(TAG);
		// The int is boxed on return and handed to the listener on the UI thread.
		return GetRatingParser.getUserRatings(mContext, mEventId,vodIndicator);
	}

	@Override
	protected void onPostExecute(Integer userRate) {
		super.onPostExecute(userRate);
		// The listener is optional. The elapsed time is logged either way.
		if (info != null)
			info.getUserRatings(userRate);
		Logging.endTime(TAG, mStartTimeLog);
	}

}
