package com.midarix.optimum2.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.midarix.optimum2.common.KeyPressListener;
import com.midarix.optimum2.episode.EpisodeMoreInfo;
import com.midarix.optimum2.moreinfo.channel.ChannelInfo;
import com.midarix.optimum2.sax.parser.KeyPressParser;

import java.util.List;

/**
 * This AsyncTask waits and listens for the response from when KeyPress Web Service is being invoked
 * from the server.
 * 
 *
 */
public class KeyPressTask extends AsyncTask<Void, Void, com.midarix.optimum2.pojo.Status> {

	private Context keyPressCtxt;
	private List<String> keyList;
	private String serialNumber;
	private Object objSrc;
	private boolean pairAgain = false;
	private String pairAgainSerialNumber;
	private KeyPressListener keyPressLstnr;

	/**
	 * @param kCtxt
	 * @param kList
	 * @param obj
	 * @param sNum
	 */

	public KeyPressTask(final Context kCtxt, final List<String> kList,
			final Object obj, final String sNum) {
		keyPressCtxt = kCtxt;
		objSrc = obj;
		keyList = kList;
		serialNumber = sNum;
	}

	/**
	 * @param kCtxt
	 * @param kList
	 * @param obj
	 * @param sNum
	 * @param pr
	 * @param prSrNum
	 */

	public KeyPressTask(final Context kCtxt, final List<String> kList,
			final Object obj, final String sNum, final boolean pr,
			final String prSrNum) {
		keyPressCtxt = kCtxt;
		objSrc = obj;
		keyList = kList;
		serialNumber = sNum;
		pairAgain = pr;
		pairAgainSerialNumber = prSrNum;
	}

	/**
	 * No source object and no re-pairing: the result goes only to the listener.
	 */
	public KeyPressTask(final Context kCtxt, final List<String> kList,
			final String sNum, final KeyPressListener keyPressLr) {
		keyPressCtxt = kCtxt;
		keyList = kList;
		serialNumber = sNum;
		keyPressLstnr = keyPressLr;
	}

	/**
	 * Method that invokes the KeyPressParser and gets the key press response from the server
	 */
	@Override
	protected com.midarix.optimum2.pojo.Status doInBackground(Void... params) {
		// Only keyList and serialNumber go to the server. The pairing serial number is used
		// afterwards.
		final com.midarix.optimum2.pojo.Status statusKeyPress = KeyPressParser.keyPressApiStatus(
				keyPressCtxt, keyList, serialNumber);
		return statusKeyPress;
	}

	/**
	 * onPostExecute callback for KeyPress Task. If pairing again was requested,
	 * SetPairingTask is invoked, then the result is passed to the listener or source object.
	 */

	@Override
	protected void onPostExecute(com.midarix.optimum2.pojo.Status result) {
		super.onPostExecute(result);
		if (pairAgain) {
			// The flag is cleared first so that this task starts pairing at most once.
			pairAgain = false;
			// Pairing starts whatever the key-press result was, including null. It targets
			// pairAgainSerialNumber, not serialNumber.
			final SetPairingTask pairingTask = new SetPairingTask(
					keyPressCtxt, pairAgainSerialNumber);
			pairingTask.execute();
		}
		// The listener takes precedence over objSrc.
		if (keyPressLstnr != null) {
			keyPressLstnr.keyPressStatus(result);
		} else if (objSrc != null) {
			// Matched by exact class, so a subclass of ChannelInfo or EpisodeMoreInfo receives no
			// result.
			if (objSrc.getClass() == ChannelInfo.class) {
				((ChannelInfo) objSrc).keyPressStatus(result);
			} else if (objSrc.getClass() == EpisodeMoreInfo.class) {
				((EpisodeMoreInfo) objSrc).keyPressStatus(result);
			}
		}
	}

}
