package com.obteria.drm;

import android.app.Activity;
import android.widget.Toast;

/**
 * Shows the pass-stub warning toast; MediaStream posts it through runOnUiThread when the context
 * is an Activity.
 */
final class ActivityToastRunnable implements Runnable 
{
    final Activity activity;

    ActivityToastRunnable(Activity activity) {this.activity = activity; }

	@Override
	public void run() 
	{

	    //Runs on the UI thread via runOnUiThread
	    try 
	    {
			// Failures are swallowed so a toast problem never breaks the caller.
			Toast.makeText(activity, MediaStream.WARNING_MESSAGE, Toast.LENGTH_LONG).show();
	    }
		catch(Exception e)
		{
			//Ignore failures to show the toast
		}
	}
}
