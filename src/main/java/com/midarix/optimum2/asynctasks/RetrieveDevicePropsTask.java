/*
 * Retrieves output-protection device properties on a background thread with
 * OPDeviceProperties.retrieveVOIntents, using the URL, query string, post data, base64 client key
 * and hex IV given to the constructor. On the UI thread the result goes to the
 * VOCNotifierInitCallback: a null result to notAValidResponse, a non-null one to
 * processValidResponse. Both calls pass the OutputProtectionCallback along unchanged.
 */
package com.midarix.optimum2.asynctasks;

import android.os.AsyncTask;

import com.midarix.optimum2.domain.InitialCheckConstants;
import com.midarix.optimum2.outputprotection.DeviceProperties;
import com.midarix.optimum2.outputprotection.OPDeviceProperties;
import com.midarix.optimum2.outputprotection.callbacks.OutputProtectionCallback;
import com.midarix.optimum2.outputprotection.callbacks.VOCNotifierInitCallback;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;

/**
 * Method to retrieve the device properties in Asyncronous way
 * 
 */
public class RetrieveDevicePropsTask extends AsyncTask<Void, Void, DeviceProperties> {

	private final String TAG = "RetrieveDevicePropsTask";
	/**
	 * Shared label for the failure logs and the post-execute log, so they group under one name.
	 */
	private final String IMPLEMENT_OUTPUT_PROTECTION = TAG + "-implementOutputProtection";

	OutputProtectionCallback finshOutputProtection;
	private final String webURL;
	private final String urlParamsQS;
	private final String postDataQS;
	private final String keyClientB64;
	private final String ivHex;
	private final VOCNotifierInitCallback callback;

	public RetrieveDevicePropsTask(String webURL, String urlParamsQS, String postDataQS,
			String keyClientB64, String ivHex,
			VOCNotifierInitCallback communicationCallback,
			OutputProtectionCallback finshOutputProtection) {
		super();
		this.webURL = webURL;
		this.urlParamsQS = urlParamsQS;
		this.postDataQS = postDataQS;
		this.keyClientB64 = keyClientB64;
		this.ivHex = ivHex;
		this.finshOutputProtection = finshOutputProtection;
		this.callback = communicationCallback;
	}

	/**
	 * Retrieves the device properties in the background
	 */
	protected DeviceProperties doInBackground(Void... params) {
		// Stays null when retrieval throws, and onPostExecute then treats it as an invalid
		// response.
		DeviceProperties newProps = null;
		try {

			newProps = OPDeviceProperties.retrieveVOIntents(webURL, urlParamsQS, postDataQS,
					keyClientB64, ivHex);
		} catch (Exception e) {
			Logging.e(TAG, "doInBackground", e);
			// Besides being logged, a failure clears the global InitialCheckConstants.initialized
			// flag.
			InitialCheckConstants.initialized = false;
			String message = "EXCEPTION: " + e.getMessage() + "\n" + e.getStackTrace();
			Logging.w(TAG, "OUTPUTPROTECTION", message);

			Logging.e(TAG, IMPLEMENT_OUTPUT_PROTECTION, message);
			Logging.exceptionLogger(IMPLEMENT_OUTPUT_PROTECTION, e,
					OptimumConstants.LOGGING_LEVEL.INFO,
					OptimumConstants.THREAD_INFO.BACKGROUND_THREAD,
					1);
		}
		return newProps;
	}

	/**
	 * After the device properties are retived callback will be invoked in this
	 * method
	 */
	@Override
	protected void onPostExecute(DeviceProperties newProps) {
		Logging.d(TAG, IMPLEMENT_OUTPUT_PROTECTION, " onPostExecute");
		// Null covers both a thrown exception and a null returned by retrieveVOIntents.
		if (newProps == null) {
			callback.notAValidResponse(finshOutputProtection);
		} else {
			callback.processValidResponse(newProps, finshOutputProtection);
		}
	}

}
