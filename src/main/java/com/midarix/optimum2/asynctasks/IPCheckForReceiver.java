package com.midarix.optimum2.asynctasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.midarix.optimum2.common.IPCheckListener;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.LoginStatusUtility;
import com.midarix.optimum2.utility.OptimumConstants;

/**
 *This class checks the IP of the device when its network state changes
 *and stores whether the user is in home or outside home.
 **/
public class IPCheckForReceiver extends AsyncTask<Void, Void, Integer> {
	private final String TAG = IPCheckForReceiver.class.getSimpleName();
	private Context context;
	private static final String API_TAG = "IP Check(OutsideHome/InHome) - WebService(Network BroadCast Receiver)";
	private IPCheckListener ipCheckListener = null; 

	/**
	 * Timing starts when the task is constructed, so the logged duration includes any wait before
	 * execute() runs.
	 */
	private Long startTime = Logging.startTime(API_TAG);
	/**
	 * Constructor for IPCheckForReceiver class
	 * @param context-> Context
	 */
	public IPCheckForReceiver(final Context context) {
		super();
		this.context = context;
	}
	/** 
	 * Constructor for IPCheckForReceiver class
	 * @param context -> Context
	 * @param listener -> Listener object.
	 */ 
	public IPCheckForReceiver(final Context context,final IPCheckListener listener) {
		super();
		this.context = context;
		ipCheckListener = listener;
	}

	/**
	 * Calls IPCheck method of LoginStatusUtility class.
	 */
	@Override
	protected Integer doInBackground(final Void... params) {
		Logging.i(TAG,"doInBackground","Before IPCheck Webservice call");
		LoginStatusUtility loginStatusUtility =new LoginStatusUtility(context);
		return  loginStatusUtility.ipCheck(false);
	}
	
	/**
	 * Set weather user is in home network or outside home network based on ipCheck Status.
	 */

	@Override
	protected void onPostExecute(final Integer ipCheckStatus) {
		Logging.i(TAG,"onPostExecute",API_TAG + ipCheckStatus);
		Logging.endTime(API_TAG, startTime);
		
		/** 
		 * Out of home status is kept in shared preferences
		 */
		SharedPreferences settings = context.getSharedPreferences(
				"optimum", Context.MODE_PRIVATE);
		SharedPreferences.Editor ipChangeStatusEditor = settings.edit();
		
		/**
		 * If ipCheckStatus is in home status
		 * outOfHome as false 
		 * If ipCheck status is in outside home status
		 * outOfHome as true.
		 */
		switch (ipCheckStatus) {
		/**
		 * If user is in home network
		 * outOfHome is set to false
		 */
		case 4:
			Logging.i(TAG,
					"onPostExecute",
					"Inside Connecting Home Network");
			
			ipChangeStatusEditor.putBoolean(
					"out_of_home", false);
			// commit() writes synchronously, so the flag is saved before the listener is notified
			// below.
			ipChangeStatusEditor.commit();
			break;
			/** 
			 * If user is in outside home network
			 * outOfHome is set to true.
			 */
		case 5:
			Logging.i(TAG,"onPostExecute","Inside Connecting Outside Home Network");
			ipChangeStatusEditor.putBoolean(
					"out_of_home", true);
			ipChangeStatusEditor.commit();
			break;
		default:
			/** 
			 * Otherwise the status from login 
			 * is stored. 
			 */
			Logging.i(TAG,
					"onPostExecute",
					"Other Values");
			// Any status other than 4 or 5 falls back to the out-of-home value recorded at login.
			ipChangeStatusEditor.putBoolean(
					"out_of_home", OptimumConstants.outOfHomeWhileLogIn);
			ipChangeStatusEditor.commit();
			break;
		}
		// The listener runs only after the preference has been committed.
		if(ipCheckListener!=null){
			ipCheckListener.updateIPStatus();
		}
	}

}
