package com.midarix.optimum2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.midarix.optimum2.asynctasks.IPCheckForReceiver;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.Utils;
import com.midarix.unity.android.OptimumApplication;

public class NetworkBroadcastReceiver extends BroadcastReceiver {
	public static final String TAG = "NetworkBroadcastReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		
		// A null action skips only the screen-off check; the connectivity handling below still
		// runs.
		if(intent.getAction()!=null){
			if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF)){
			Logging.d(TAG, "Inside OnReceive", "Phone Locked");
			// Nothing in this receiver sets the flag back to false.
			Utils.phoneLocked = true;
			return;
			}
		}
		// The extra defaults to false, so any other intent without it is handled
		// as connectivity present.
		boolean isNetworkDown = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
		
		if (isNetworkDown) {
			Logging.e(TAG, "Inside OnReceive", "Internet Connectivity -- No");
			Utils.networkStatus = false;//making the network status variable false
			WifiConnectivityEventActions.wifiLost();
		}
		else
		{
			Logging.i(TAG, "Inside OnReceive", "internet Connectivity -- Yes");
			Utils.networkStatus = true;	//setting the network status to true on network restoration
			// No IP check is started until the application has made its first one.
			if(OptimumApplication.firstIpCheckCallMade){
				IPCheckForReceiver ipTask = new IPCheckForReceiver(context);
				ipTask.execute();
			}
			// Latch onto this and send any pending Omniture tags
			OmnitureData.sendPendingTags();
		}
		
	}
}
