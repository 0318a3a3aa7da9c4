/*
 * Provisions the DRM media stream on this device. provision() first asks the MediaStream whether
 * it is already provisioned. If not, it builds a proxy URL from string and integer resources plus
 * the stream's device id, takes the stream's provisioning data as the POST body, and sends both
 * through a ProvisionRequestor. The returned bytes go back to MediaStream.provision. A static flag
 * shared by all instances makes a call that arrives during another run return false at once, and
 * progress and failures go to both the activity's logText and Android's Log.
 */
package com.zentano.unity.mobile.livetv;

import android.util.Log;

import com.obteria.drm.MediaException;
import com.obteria.drm.MediaStream;
import com.obteria.drm.MediaStreamObserver;
import com.zentano.unity.mobile.R;

public class ProvisionController {

	private static final String ALREADY_PROVISIONED_TEXT = "This device has already been provisioned.";
	private static final String PROVISION_TEXT = "The device provisioning process has completed successfully. You can now play content on this device.";
	private static final String URL_SCHEME = "http://";
	private static final String URL_PATH_SEP = "/";
	private static final String URL_PORT_SEP = ":";
	private static final String URL_KEY_VAL_SEP = "=";

	private BasePlayerActivity activity = null;
	private VodPlayerActivity vodActivity = null;
	private MediaStream m_mediaStream = null;
	private ProvisionRequestor provisionRequestor = null;
	private MediaStreamObserver m_mediaStreamObserver = null;

	/** Used to prevent overlapping provision requests to Proxy. */
	private static boolean isProvisioningInProgress = false;



	/**
	 * Every argument is required and checked up front; the requestor is built from the same
	 * activity so its error output can reach that activity's log view.
	 */
	public ProvisionController(  BasePlayerActivity parent, MediaStream mediaStream, MediaStreamObserver observer ) {

		if( parent == null )
			throw new IllegalArgumentException( "LivePlayer argument is null" );

		if( mediaStream == null )
			throw new IllegalArgumentException( "MediaStream argument is null" );

		if( observer == null )
			throw new IllegalArgumentException( "MediaStreamObserver argument is null" );

		this.activity = parent;
		this.m_mediaStream = mediaStream;
		this.m_mediaStreamObserver = observer;
		this.provisionRequestor = new ProvisionRequestor( parent );
	}


	/**
	 * Also keeps the VodPlayerActivity; passing it on selects ProvisionRequestor's
	 * VodPlayerActivity constructor, which leaves that requestor's own BasePlayerActivity
	 * reference null, so its errors go only to Android's Log.
	 */
	public ProvisionController(  VodPlayerActivity parent, MediaStream mediaStream, MediaStreamObserver observer ) {

		if( parent == null )
			throw new IllegalArgumentException( "LivetvpocActivity argument is null" );

		if( mediaStream == null )
			throw new IllegalArgumentException( "MediaStream argument is null" );

		if( observer == null )
			throw new IllegalArgumentException( "MediaStreamObserver argument is null" );

		this.activity = parent;
		this.vodActivity = parent;
		this.m_mediaStream = mediaStream;
		this.m_mediaStreamObserver = observer;
		this.provisionRequestor = new ProvisionRequestor( parent );
	}

	/**
	 * Returns true only when this call installed a new secure store. It returns false when the
	 * device was already provisioned, when another run holds the flag, when the proxy returned no
	 * data, or after a MediaException or ProvisionException, which are logged rather than thrown.
	 */
	public synchronized boolean provision() {

		boolean isProvisioned = false;

		if( isProvisioningInProgress == false ) {

			// Set before the network round trip and cleared after the try block completes or one
			// of the two caught exception types has been logged.
			isProvisioningInProgress = true;

			try {

				if( !isProvisioned() ) {
					String url = getProxyUrl();
					String body = getProvisioningData();
					byte[] secureStoreData = provisionRequestor.sendProvisioningRequest(url, body);
					// An empty array is treated like null: nothing reaches MediaStream.provision
					// and the result stays false.
					if( secureStoreData != null && secureStoreData.length > 0 ) {
						provisionSecureStore( secureStoreData );
						logInfo( PROVISION_TEXT );
						isProvisioned = true;
					}
					else
						logError("provision() secureStoreData is null or zero length" );
				}
				else {
					logInfo( ALREADY_PROVISIONED_TEXT );
				}
			}
			catch (MediaException me) {
				logError(me);
			}
			catch(ProvisionException pe) {
				logError(pe);
			}

			isProvisioningInProgress = false;
		}

		return isProvisioned;
	}



	private String getProxyUrl() throws MediaException, ProvisionException {

		String hostname = activity.getApplicationContext().getResources().getString( R.string.proxy_hostname );
		int port = activity.getApplicationContext().getResources().getInteger( R.integer.proxy_port );
		String servlet = activity.getApplicationContext().getResources().getString( R.string.proxy_servlet_name );

		if( hostname == null || "".equals(hostname) )
			throw new ProvisionException( "getProxyUrl hostname is null or empty." );

		// Fetched after the hostname check, so a missing hostname fails without querying the media
		// stream.
		String deviceId = getDeviceId(); // Throws exceptions

		String url = URL_SCHEME + hostname + URL_PORT_SEP + port + URL_PATH_SEP + servlet + URL_PATH_SEP + deviceId;

		return url;
	}


	/** Gets the id used to uniquely identify the playback instance. */
	private String getDeviceId() throws MediaException, ProvisionException {
		// The observer given to the constructor is passed to the stream together with the
		// application context.
		String deviceId = m_mediaStream.getDeviceId( activity.getApplicationContext(), m_mediaStreamObserver);

		if( deviceId == null || "".equals(deviceId) )
			throw new ProvisionException( "getDeviceId deviceId is null or empty." );

		return deviceId;
	}


	/**
	 * Its result becomes the HTTP body of the provisioning POST; null or empty data aborts the run
	 * with a ProvisionException.
	 */
	private String getProvisioningData()  throws MediaException, ProvisionException {

		String provisioningData = m_mediaStream.getProvisioningData( activity.getApplicationContext() );

		if( provisioningData == null || "".equals(provisioningData) )
			throw new ProvisionException( "getProvisioningData deviceId is null or empty." );

		return provisioningData;
	}


	private void provisionSecureStore( byte[] secureStoreData )  throws MediaException {
		m_mediaStream.provision( activity.getApplicationContext(), secureStoreData);
	}

	/**
	 * Reads the static flag, so it reports runs started by any controller instance.
	 */
	public boolean isProvisioningInProgress() {
		return isProvisioningInProgress;
	}

	/**
	 * provision() calls this first and catches its MediaException; other callers receive the
	 * exception.
	 */
	public boolean isProvisioned() throws MediaException {
		boolean isProvisioned = m_mediaStream.isProvisioned( activity.getApplicationContext() );
		return isProvisioned;
	}


	/**
	 * A null throwable is ignored; otherwise its localized message is appended to a fixed prefix.
	 */
	private void logError( Throwable t) {

		if( t != null ) {
			String message = "Failed to receive secure store from Proxy due to the following Exception: " + t.getLocalizedMessage();
			logError(message);
		}
	}

	/**
	 * Writes the message to the activity's log view, prefixed with this class's simple name, and
	 * to Log.e using that name as tag.
	 */
	private void logError( String errorStr ) {
		activity.logText(this.getClass().getSimpleName() + " " + errorStr + "\n" );
		Log.e( this.getClass().getSimpleName(), errorStr + "\n" );
	}


	private void logInfo( String logMsg ) {
		activity.logText( logMsg + "\n" );
		Log.i( this.getClass().getSimpleName(), logMsg + "\n" );
	}


}
