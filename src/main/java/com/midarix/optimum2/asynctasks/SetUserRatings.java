/*
 * Sends a user's rating for one event through SetRatingParser off the UI thread, then hands the
 * returned Status to an optional listener on the UI thread. The time is logged from the start of
 * doInBackground to the end of onPostExecute.
 */
package com.midarix.optimum2.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.midarix.optimum2.common.UserRatingsListener;
import com.midarix.optimum2.sax.parser.SetRatingParser;
import com.midarix.optimum2.utility.Logging;

public class SetUserRatings  extends AsyncTask<Void, Void, com.midarix.optimum2.pojo.Status>{

	private String mEventId;
	
	private Context mContext; 
	
	private float mRatings;
	
	private UserRatingsListener moreInfo;
	
	private static String TAG;
	
	Long mStartTimeLog;
	
	/**
	 * Passed unchanged to the parser together with the event id and the rating.
	 */
	private int vodIndicator;

	public SetUserRatings(String eventId, Context context, float ratings,
			UserRatingsListener moreinfo, int vodIndicator){
		mContext = context;
		mEventId = eventId;
		mRatings = ratings;
		moreInfo = moreinfo;
		this.vodIndicator=vodIndicator;
	}
	
	@Override
	protected com.midarix.optimum2.pojo.Status doInBackground(Void... params) {

		TAG = "Set User Ratings";		
		mStartTimeLog = Logging.startTime(TAG);
		return SetRatingParser.setUserRatings(mContext,mEventId,mRatings,vodIndicator);
	}
	
	protected void onPostExecute(com.midarix.optimum2.pojo.Status result) {
		super.onPostExecute(result);
		
		// A null listener only skips the callback, and the timing is still logged.
		if(moreInfo != null)
			moreInfo.setUserRatings(result);
		
		Logging.endTime(TAG, mStartTimeLog);
		
	
	}

	

}
