package com.obteria.drm;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.ir.app.ApplicationManager;

import java.io.IOException;

/**
 *  Entry point for license handling and media streams.
 */
public class MediaStream {

	/** 
	 * Log tag 
	 */
	private static final String LOG_TAG = "MediaStream";

	
	/**
	 * Pass Stub Marker used in WARNING 
	 */
	private final static String PASS_STUB_MARKER = "PASS STUB";
	/**
	 * Pass stub warning message
	 */
	final static CharSequence WARNING_MESSAGE = "WARNING: A development library is being used in this application. "
		      + "It should not be used in a Production environment.";														

	/**
	 * Engine that performs the underlying calls
	 */
	static NativeMediaBridge engine = new NativeMediaBridge();
	/**
	 * Context of the last initialization
	 */
	private static Context appContext = null;
	private static ApplicationManager applicationManager = null;

	/**
	 * Handle of the open stream, 0 when closed.
	 */
	long streamHandle = 0;
	/**
	 * Locker object used to lock stream requests in other methods.
	 */
	private final Object streamLock = new Object();
	/**
	 * Number of content URLs opened with the pass stub
	 */
	private static int urlCounter = 0;


	/**
	 * Shows the warning only for a pass-stub build. It toasts through the UI thread when given an
	 * Activity; toast failures are swallowed, but the warning is still logged.
	 */
	private static void showWarning(final Context appContext) throws MediaException 
	{

		if(isPassStub()) 
		{
			//Show a toast
			try 
			{
			    if (appContext instanceof Activity) 
			    {
			    	final Activity activity = (Activity) appContext;
		    		activity.runOnUiThread(new ActivityToastRunnable(activity));
			    }
			    else
			    {
					Toast.makeText(appContext, MediaStream.WARNING_MESSAGE, Toast.LENGTH_LONG).show();
			    }
			}
			catch(Exception e)
			{
				//Ignore failures to show the toast
			}
			//Log the warning
		    logWarning();
		}
	}

	/**
	 * Method for intializing the application manager and the engine.
	 * 
	 * @param appContext
	 *            Application Context of calling Activity.
	 * @param restart
	 *            the restart - Flag indicating that the engine should be
	 *            restarted.
	 * @throws MediaException
	 *             Generic exception thrown when system throws exception.
	 */
	private static void initialize(Context appContext, boolean restart)
			throws MediaException {
		// Locks on the shared engine, so concurrent callers initialise one at a time.
		synchronized (engine) {
			// Created once per process, always from the application context, even when restart is
			// true.
			if (applicationManager == null) {
				try {
					applicationManager = new ApplicationManager("DALVIKVM",
							appContext.getApplicationContext(), null);
				} catch (Exception e) {
					throw new MediaException(e.getMessage());
				}
			}
			// The engine is initialised on the first call or when restart is requested; later
			// calls with restart false skip it.
			if (restart || MediaStream.appContext == null) {
				try {
					engine.initialize(appContext);
				} catch (IOException e) {
					throw new MediaException(e.getMessage());
				}
				// If engine.initialize or showWarning throws, appContext stays unset, so the next
				// call retries the engine initialisation.
				showWarning(appContext);
			}
			MediaStream.appContext = appContext;
		}
	}

	/**
	 * Throws if the engine reports no version string. Otherwise it matches "PASS STUB"
	 * case-insensitively anywhere in the version.
	 */
	private static boolean isPassStub() throws MediaException {
		boolean passStub = false;
		String version = getVersionString();
		if (version == null || version.length() == 0)
		{
			throw new MediaException("Version String not found.");
		} 
		else 
		{
			String versionUpper = version.toLowerCase();
			String passStubUpper = PASS_STUB_MARKER.toLowerCase();
			
			if (versionUpper.contains(passStubUpper)) 	
			{
				passStub = true;
			}
		}
		return passStub; 
	}
	
	private static final int MAX_URLS_PER_INVOCATION = 10;

	private static void countUrlRequest() throws MediaException {
		// The counter is compared before it is incremented, so the first 10 opens pass and the
		// 11th throws. The counter is static and never reset, so only a new process clears it.
		if (urlCounter++ >= MAX_URLS_PER_INVOCATION) {
			throw new MediaException(
					"The pass stub allows a maximum of " + MAX_URLS_PER_INVOCATION 
					+ " content URLs per invocation. "
					+ "Restart your application to reset the counter.");
		}
	}

	/**
	 * Delete license store.
	 * 
	 * @param appContext
	 *            Application Context of calling Activity.
	 * @throws MediaException
	 *             Generic exception thrown when system throws exception.
	 */
	public static void deleteLicenseStore(Context appContext)
			throws MediaException {
		initialize(appContext, false);
		engine.reset();
	}

	public static int deleteLicenseUsingKId(Context appContext, String kId)
			throws MediaException {
		initialize(appContext, false);
		return engine.queryInt(kId);
	}

	public static void detectRoot(Context appContext) throws MediaException {
		initialize(appContext, false);
		engine.stop();
	}

	/**
	 * Dumps the performance report.
	 * 
	 * @throws MediaException
	 *             the MediaException
	 */
	public static void dumpPerfReport() throws MediaException {
		engine.setEnabled(false);
	}

	/**
	 * Logging the warning.
	 * 
	 * @throws MediaException
	 *             Generic exception thrown when system throws exception.
	 */
	private static void logWarning() throws MediaException {
		Log.w(LOG_TAG, WARNING_MESSAGE.toString());
	}
	/**
	 * Query for a string parameter that is associated with supplied URL.
	 * 
	 * @param appContext
	 *            Application Context of calling Activity.
	 * @param url
	 *            the URL of the content.
	 * @param urlType
	 *            the type of the URL.
	 * @return the string parameter that is associated with supplied URL.
	 * @throws MediaException
	 *             the MediaException
	 */
	public static String getContentHeader(Context appContext, String url,
			MediaUrlType urlType) throws MediaException {
		initialize(appContext, false);
		engine.setOption(MediaOption.URL_TYPE, urlType.getValue());
		return engine.queryStringParam(url, urlType.getValue());
	}
	
	/**
	 * Query for the header information that is associated with supplied URL.
	 * 
	 * @param appContext
	 *            Application Context of calling Activity.
	 * @param url
	 *            the URL of the content.
	 * @param urlType
	 *            the type of the URL.
	 * @return the header information that is associated with supplied URL.
	 * @throws MediaException
	 *             the MediaException
	 */
	public static MediaContentHeaderInfo getContentHeaderInfo(Context appContext, String url,
			MediaUrlType urlType) throws MediaException {
		initialize(appContext, false);
		engine.setOption(MediaOption.URL_TYPE, urlType.getValue());
		return engine.getHeaderInfo(url, urlType.getValue());
	}

	/**
	 * Gets the device ID.
	 * 
	 * @param appContext
	 *            Application Context of calling Activity.
	 * @param deviceIdObserver
	 *            the observer notified during the request.
	 * @return The device ID.
	 * @throws MediaException
	 *             the MediaException
	 */
	public static String getDeviceId(Context appContext,
			MediaStreamObserver deviceIdObserver) throws MediaException {

		initialize(appContext, false);
		return engine.queryDeviceString(
				new DeviceIdChangeListener(deviceIdObserver), null);
	}

	/**
	 * Gets information about the license for the given KeyId.
	 * 
	 * @param appContext
	 *            Application Context of calling Activity.
	 * @param keyId
	 *            Key ID value of the license
	 * @param rightType
	 *            The type of rights to query.
	 * @return The rights of the license matching the given keyId
	 * @throws MediaException
	 *             Generic exception thrown when system throws exception.
	 */
	public static MediaContentLicenseRights getLicenseState(Context appContext, String keyId, MediaLicenseRightType rightType)
			throws MediaException {
		initialize(appContext, false);

		return engine.getLicenseRights(keyId, rightType.getValue());
	}

	public static int getOptionInt(Context appContext, MediaOption option)
			throws MediaException {
		initialize(appContext, false);
		return engine.queryOption(option);
	}

	/**
	 * Returns the client provisioning data.
	 * 
	 * @param appContext
	 *            Application Context of calling Activity.
	 * @return Returns the client provisioning data
	 * @throws MediaException
	 *             Generic exception thrown when system throws exception.
	 */
	public static String getProvisioningData(Context appContext)
			throws MediaException {
		initialize(appContext, false);

		return engine.getSessionId();
	}

	/**
	 * Get the version string of the loaded client.
	 * 
	 * @return Returns the version string.
	 * @throws MediaException
	 *             Generic exception thrown when system throws exception.
	 */
	public static String getVersionString() throws MediaException {
		return engine.getDeviceInfo();
	}

	/**
	 * Checks whether the client is provisioned.
	 * 
	 * @param appContext
	 *            Application Context of calling Activity.
	 * @return true if the client is provisioned, false otherwise
	 * @throws MediaException
	 *             Generic exception thrown when system throws exception.
	 */
	public static boolean isProvisioned(Context appContext)
			throws MediaException {
		initialize(appContext, false);

		return engine.isActive();
	}

	/**
	 * Provisions the client with the given data and restarts the engine.
	 * 
	 * @param appContext
	 *            Application Context of calling Activity.
	 * @param data
	 *            the provisioning data
	 * @throws MediaException
	 *             Generic exception thrown when system throws exception.
	 */
	public static void provision(Context appContext, byte[] data)
			throws MediaException {
		// The engine is restarted after the write so it picks up the new provisioning data.
		initialize(appContext, false);
		engine.writeBytes(data);
		initialize(appContext, true);
	}

	/**
	 * Resets the performance report.
	 * 
	 * @throws MediaException
	 *             Generic exception thrown when system throws exception.
	 */
	public static void resetPerfReport() throws MediaException {
		engine.setEnabled(true);
	}

	/**
	 * Restores the client.
	 * 
	 * @param appContext
	 *            Application Context of calling Activity.
	 * @throws MediaException
	 *             the MediaException
	 */
	public static void restoreClient(Context appContext) throws MediaException {

		// Initialisation failures are ignored here so the restore write still runs. The second
		// initialize below is not guarded, so its failure reaches the caller.
		try {
			initialize(appContext, true);
		} catch (MediaException ex) {
			// ignore!
		}
		// restore client and re-initialise the application manager
		engine.writeBytes(new byte[0]);
		initialize(appContext, true);
	}

	/**
	 * Revokes the client.
	 * 
	 * @param appContext
	 *            Application Context of calling Activity.
	 * @throws MediaException
	 *             the MediaException
	 */
	public static void revokeClient(Context appContext) throws MediaException {

		// Initialisation failure is ignored so the revoke write is still attempted.
		try {
			initialize(appContext, false);
		} catch (MediaException ex) {
			// ignore!
		}
		engine.writeBytes(null);
	}

	public static void setOptionInt(Context appContext, MediaOption option,
			int value) throws MediaException {
		initialize(appContext, false);
		engine.setOption(option, value);
	}

	/**
	 * Verifies the client.
	 * 
	 * @param appContext
	 *            Application Context of calling Activity.
	 * @throws MediaException
	 *             the MediaException
	 */
	public static void verifyIV(Context appContext) throws MediaException {
		initialize(appContext, false);
		engine.start();
	}
	/**
	 * Acquires a license for the given content.
	 * 
	 * @param appContext
	 *            Application Context of calling Activity.
	 * @param cloudURL
	 *            the URL passed to the engine.
	 * @param streamObserver
	 *            the observer notified during the request.
	 * @param mimeType
	 *            the mime type passed to the engine.
	 * @throws MediaException
	 *             Generic exception thrown when system throws exception.
	 */
	public void acquireLicense(Context appContext,
			String cloudURL, MediaStreamObserver streamObserver,
			String mimeType) throws MediaException {
		initialize(appContext, false);
		StreamHandleRef holder = new StreamHandleRef(this);
		try {
			engine.openSession(cloudURL,
					new UrlRequestForwarder(this, streamObserver, this), holder,
					new StreamEventRelay(this, streamObserver, this),
					new EmptyCallback(), mimeType);
		} catch (MediaException e) {
			throw e;
		}
	}
 
	public void cancelCleanLicenseStore(Context appContext)
			throws MediaException {
		initialize(appContext, false);
		engine.release();
	}
 
	/**
	 * Closes the stream if it is open. Calling it again has no effect.
	 * 
	 * @throws MediaException
	 *             Generic exception thrown when system throws exception.
	 */
	public void close() throws MediaException {
		// Idempotent: the handle is released once, and then zeroed so repeated calls do nothing.
		synchronized (streamLock) {
			if (streamHandle != 0) {
				engine.releaseHandle(streamHandle);
				streamHandle = 0;
			}
		}
	}
 
	/**
	 * Forces the open stream to reconnect.
	 * 
	 * @throws MediaException
	 *             if the stream is not open or the system throws an exception.
	 */
	public void forceReconnect() throws MediaException {
		// Guard shared by the stream queries below: they throw STREAM_NOT_OPEN while no handle is
		// held.
		if (streamHandle == 0)
			throw new MediaException(MediaResult.STREAM_NOT_OPEN);
		engine.closeSession(streamHandle);
	}
 
	/**
	 * Gets the bit rate of the open stream.
	 * 
	 * @return Returns the bit rate.
	 * @throws MediaException
	 *             if the stream is not open or the system throws an exception.
	 */
	public int getBitRate() throws MediaException {
		if (streamHandle == 0)
			throw new MediaException(MediaResult.STREAM_NOT_OPEN);
		return engine.getStatus(streamHandle);
	}
 
	/**
	 * Gets the duration of the open stream.
	 * 
	 * @return Returns the duration of the stream.
	 * @throws MediaException
	 *             if the stream is not open or the system throws an exception.
	 */
	public long getDuration() throws MediaException {
		if (streamHandle == 0)
			throw new MediaException(MediaResult.STREAM_NOT_OPEN);
		return engine.getDuration(streamHandle);
	}
 
	/**
	 * Gets the output restrictions associated with the current stream.
	 * 
	 * @return Returns the output restrictions for the stream.
	 * @throws MediaException
	 *             if the stream is not open or the system throws an exception.
	 */
	public MediaOutputRestrictions getOutputRestrictions() throws MediaException {
		if (streamHandle == 0)
			throw new MediaException(MediaResult.STREAM_NOT_OPEN);
		MediaOutputRestrictions restrictions = engine
				.getOutputRestrictions(streamHandle);
		return restrictions;
	}
 
	/**
	 * Obtains the current position in the open stream.
	 * 
	 * @return Returns position of stream.
	 * @throws MediaException
	 *             if the stream is not open or the system throws an exception.
	 */
	public long getPosition() throws MediaException {
		if (streamHandle == 0)
			throw new MediaException(MediaResult.STREAM_NOT_OPEN);
		return engine.getTimestamp(streamHandle);
	}

	public boolean isOpen() {
		return (streamHandle != 0);
	}

	/**
	 * Acquires a license for the given content.
	 * 
	 * @param appContext
	 *            Application Context of calling Activity.
	 * @param cloudURL
	 *            the URL passed to the engine.
	 * @param deviceId
	 *            the second value passed to the engine.
	 * @param extraData
	 *            the third value passed to the engine.
	 * @param streamObserver
	 *            the observer notified during the request.
	 * @param mimeType
	 *            the mime type passed to the engine.
	 * @throws MediaException
	 *             Generic exception thrown when system throws exception.
	 */
	public void acquireLicense(Context appContext, 
			String cloudURL, String deviceId, String extraData,
			MediaStreamObserver streamObserver,
			String mimeType) throws MediaException {
		
		initialize(appContext, false);
		StreamHandleOwner handleOwner = new StreamHandleOwner(this);
		try {
			engine.createSession(cloudURL, deviceId,
					extraData, new UrlRequestRelay(this, streamObserver, this), handleOwner,
					new StreamEventDispatcher(this, streamObserver, this), new EmptyCallback(),
					mimeType);
		} catch (MediaException e) {
			throw e;
		}
	}
 
	/**
	 * Opens a stream for the given content URL and passes the result to the
	 * observer's render callback.
	 * 
	 * @param appContext
	 *            Application Context of calling Activity.
	 * @param streamObserver
	 *            the observer notified during the request.
	 * @param urlView
	 *            the type of the URL.
	 * @param url
	 *            the URL of the content.
	 * @param mimeType
	 *            the mime type passed to the engine.
	 * @throws MediaException
	 *             Generic exception thrown when system throws exception.
	 * @throws IOException
	 *             Thrown if something goes wrong with input.
	 */
	public void open(Context appContext, 
			MediaStreamObserver streamObserver, MediaUrlType urlView, String url,
			String mimeType) throws MediaException, IOException {

		// The previous stream is closed before a new one is opened, so only one handle is held per
		// instance.
		engine.setOptionLong(0, 0);
		close();

		// Pass-stub builds count every open, including ones that fail later in this method.
		if(isPassStub()) {
			logWarning();
			countUrlRequest();
		}

		initialize(appContext, false);
		StreamHandleHolder streamRef = new StreamHandleHolder(this);
		
		//set the URL type option
		engine.setOption(MediaOption.URL_TYPE, urlView.getValue());
		
		SessionResult sessionResult = engine.acquireSession(url, new 
				UrlRequestInterceptor(this, streamObserver, this),
				streamRef, new FilteredStreamEventListener(this, streamObserver, this), new EmptyCallback(), mimeType);
		// A handle that is already non-zero at this point is kept; the session result fills it
		// only when it is still 0.
		if (streamHandle == 0) {
			streamHandle = sessionResult.getExpiry();
		}
		streamObserver.render(sessionResult.getKey());
	}

	/**
	 * Passes a server response for the open stream to the engine.
	 * 
	 * @param data
	 *            the received data.
	 * @throws MediaException
	 *             Generic exception thrown when system throws exception.
	 */
	public void processUrlResponse(byte[] data) throws MediaException {
		engine.writeData(streamHandle, data);
	}
 
	/**
	 * Sets the maximum maintenance time and, if it is positive, starts
	 * cleaning the license store.
	 * 
	 * @param appContext
	 *            Application Context of calling Activity.
	 * @param maxTime
	 *            the maximum maintenance time.
	 * @param streamObserver
	 *            the observer notified during the cleanup
	 * @throws MediaException
	 *             Generic exception thrown when system throws exception.
	 */
	public void startCleanLicenseStore(Context appContext, int maxTime, 
			MediaStreamObserver streamObserver) throws MediaException {
		initialize(appContext, false);
		engine.setOption(MediaOption.DRM_MAX_MAINTENANCE_TIME, maxTime);
		// The maintenance time is stored even when it is 0 or negative, but cleaning starts only
		// for positive values.
		if (maxTime > 0) {
			try {
				engine.registerEventListener(new StreamEventForwarder(this, streamObserver,
						this), new EmptyCallback());
			} catch (MediaException ex) {
				throw ex;
			}
		}
	}
 
	// Sends a URL request for the open stream; always returns true.
	public boolean stockSendUrlRequest(String urlToSend, String verb,
			byte[] data) throws MediaException {
		StreamHandleGuard streamRef = new StreamHandleGuard(this);
		engine.sendRequest(streamHandle, streamRef, urlToSend, verb, data);
		return true;
	}

}
