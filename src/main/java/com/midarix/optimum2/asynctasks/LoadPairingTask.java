/*
 * Fetches the paired set-top box data off the main thread through LoadPairingParser. Back on the
 * main thread, it fills the shared STB list in STBHelper and hands the result to the
 * LoadBaseDataService passed in as the source object. A missing or empty serial number clears the
 * list and reports null instead.
 */
package com.midarix.optimum2.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.midarix.optimum2.common.LoadBaseDataService;
import com.midarix.optimum2.moreinfo.STBHelper;
import com.midarix.optimum2.pojo.LoadPairingData;
import com.midarix.optimum2.sax.parser.LoadPairingParser;
import com.midarix.optimum2.utility.Logging;

/**
 * This class is used to retrieve the pairing information in a background thread
 */
@Deprecated
public class LoadPairingTask extends AsyncTask<Void, Void, LoadPairingData> {
	
	private Context loadPairingContext;
	/**
	 * Must be a LoadBaseDataService, because onPostExecute casts it to one to deliver the result.
	 */
	private Object objSource;
	
	public LoadPairingTask(Context loadPairingContext, Object src){
		super();
		this.loadPairingContext = loadPairingContext;
		this.objSource = src;
	}
	
	@Override
	protected LoadPairingData doInBackground(Void... params) {
		LoadPairingData loadPairingStatus = null;
		
		loadPairingStatus = LoadPairingParser.loadPairedStb(loadPairingContext);
		return loadPairingStatus;
	}
	
	@Override
	protected void onPostExecute(LoadPairingData result) {
		super.onPostExecute(result);
		String classTagName = "LoadPairingTask";
		Logging.d(classTagName, "onPostExecute", "Serial Number");
		// A result counts only when its serial number is non-empty; a null result, a null serial
		// and an empty serial all take the clearing branch.
		if(result != null && result.serialNumb != null && result.serialNumb.length()>0) {
			STBHelper.populateStbList(result.serialNumb);
			((LoadBaseDataService)objSource).stbPairing(result);
		}else{
			Logging.e(classTagName, "onPostExecute", "setting stbList value to null");
			STBHelper.populateStbList(null);
			((LoadBaseDataService)objSource).stbPairing(null);
		}
		Logging.i(classTagName, "onPostExecute", "Completed setting stbList");
		
	}

}
