/*
 * Asks the server to pair with one set-top box off the UI thread, using SetPairingParser with a
 * box position, and hands back the resulting Status on the UI thread. The constructors take the
 * position either directly or from a serial-number lookup in STBHelper. When the task finishes, a
 * re-pair run sends a KEY_POWER key press through KeyPressTask instead. Otherwise the status goes
 * to the listener if one was given, or else to objSrc, chosen by its exact class. DVR screens show
 * a progress bar in onPreExecute and hide it afterwards, while the static loadingDialog is
 * dismissed for the settings and remote screens.
 */
package com.midarix.optimum2.asynctasks;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.midarix.optimum2.common.LoadBaseDataService;
import com.midarix.optimum2.common.SetPairingListener;
import com.midarix.optimum2.dvr.DVRLandingScreenActivity;
import com.midarix.optimum2.dvr.DVRRecorded;
import com.midarix.optimum2.episode.EpisodeMoreInfo;
import com.midarix.optimum2.home.STBDropDown;
import com.midarix.optimum2.moreinfo.STBHelper;
import com.midarix.optimum2.moreinfo.channel.ChannelInfo;
import com.midarix.optimum2.remote.RemoteLandingScreen;
import com.midarix.optimum2.sax.parser.SetPairingParser;
import com.midarix.optimum2.settings.SettingsScreen;
import com.midarix.optimum2.utility.Logging;

import java.util.ArrayList;
import java.util.List;

public class SetPairingTask extends AsyncTask<Void, Void, com.midarix.optimum2.pojo.Status> {
	private final String TAG = SetPairingTask.class.getSimpleName();
	private int stbPosition;
	private Context setPairingContext;
	private SetPairingListener setPairingLstr;
	private boolean pairAgain = false;
	private String serialNumberForPairingAgain = "";
	private String serialNumberForKeyPress =""; 
	/**
	 * Static, so every task shares one dialog reference; it is dismissed only when it is non-null
	 * and showing, after a settings or remote source has been notified.
	 */
	static public Dialog loadingDialog;
	/**
	 * Fallback target when no listener is set; it is matched with getClass() ==, so a subclass of
	 * any listed type gets no callback.
	 */
	private  Object objSrc;	
	public SetPairingTask(Context context, int position, SetPairingListener setPairingLstrObj) {
		setPairingContext = context;
		stbPosition = position;
		setPairingLstr = setPairingLstrObj;
	}
	
	/**
	 * Leaves setPairingLstr null, so onPostExecute falls through to the objSrc dispatch.
	 */
	public SetPairingTask(Context context, int position, Object objSrc) {
		setPairingContext = context;
		stbPosition = position;
		this.objSrc = objSrc;
	}
	
	/**
	 * Sets neither a listener nor objSrc, so the pairing still runs but onPostExecute notifies no
	 * one.
	 */
	public SetPairingTask(Context context, String serialNo) {
		stbPosition = STBHelper.getPositionForSerialNumber(serialNo);
		setPairingContext = context;
		objSrc = null;
	}
	
	public SetPairingTask(Context context, String serialNo, String serialNoForPAgain) {
		stbPosition = STBHelper.getPositionForSerialNumber(serialNo);
		setPairingContext = context;
		// With pairAgain set, onPostExecute ignores the returned Status and sends the power key
		// instead.
		pairAgain = true;
		serialNumberForPairingAgain=serialNoForPAgain;
		serialNumberForKeyPress = serialNo;
		objSrc = null;
	}
	
	@Override
	protected com.midarix.optimum2.pojo.Status doInBackground(Void... params) {
		// The position was fixed in the constructor, either given directly or looked up from a
		// serial number.
		com.midarix.optimum2.pojo.Status setPairingStatus = SetPairingParser.pairStbStatus(
				setPairingContext, stbPosition);
		Logging.i(TAG, "SetPairingTask", "SetPairingTask : In Task");
		return setPairingStatus;
	}

	@Override
	protected void onPostExecute(com.midarix.optimum2.pojo.Status result) {
		super.onPostExecute(result);
		if(pairAgain){
			pairAgain = false;
			List<String> keyPress = new ArrayList<String>();
			keyPress.add("KEY_POWER");
			// The key goes to the same serial this task paired with, and the second serial is
			// passed on unchanged.
			KeyPressTask tuneToChannel = new KeyPressTask(setPairingContext,keyPress,null,serialNumberForKeyPress,true,serialNumberForPairingAgain);
			tuneToChannel.execute();
			
		}else{
			// A listener takes precedence, so objSrc is never consulted when both are set.
			if (null != setPairingLstr) {
				setPairingLstr.setStbPairingStatus(result);
				
			}else if(objSrc!=null)
			{
				if (objSrc.getClass()==LoadBaseDataService.class){					
					((LoadBaseDataService)objSrc).setStbPairingStatus(result);
				}else if(objSrc.getClass()==ChannelInfo.class){
					((ChannelInfo)objSrc).setStbPairingStatus(result);
				}else if(objSrc.getClass()==EpisodeMoreInfo.class){
					((EpisodeMoreInfo)objSrc).setStbPairingStatus(result);
				}else if(objSrc.getClass()==SettingsScreen.class){	
					((SettingsScreen)objSrc).setStbPairingStatus(result);
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();				
					}
				}else if(objSrc.getClass()==RemoteLandingScreen.class){
					((RemoteLandingScreen)objSrc).setStbPairingStatus(result);
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();				
					}
				}else if(objSrc.getClass()==STBDropDown.class){
					Logging.d(TAG, "HomeActivity","objSrc.getClass()");
					((STBDropDown)objSrc).setStbPairingStatus(result);
				}else if(objSrc.getClass()==DVRLandingScreenActivity.class){
					// Hides the progress bar that onPreExecute showed on the same context.
					((DVRLandingScreenActivity)setPairingContext).hideProgressBar();
				}else if(objSrc.getClass()==DVRRecorded.class){
					((DVRRecorded)setPairingContext).hideProgressBar();
				}
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if(objSrc!=null)
		{		
			// The context, not objSrc, is cast here, so when objSrc is one of the DVR classes the
			// context must be that same activity or the cast throws ClassCastException.
			if (objSrc.getClass()==DVRLandingScreenActivity.class){								
				((DVRLandingScreenActivity)setPairingContext).showProgressBar();
			}
			if (objSrc.getClass()==DVRRecorded.class){								
				((DVRRecorded)setPairingContext).showProgressBar();
			}
		}
	}

}
