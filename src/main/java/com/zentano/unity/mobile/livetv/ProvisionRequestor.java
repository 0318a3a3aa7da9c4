/*
 * Posts provisioning data to a proxy over HTTP and returns the response body as bytes.
 * sendProvisioningRequest validates its inputs, builds a POST with no-cache and JSON headers, then
 * runs it on a fresh DefaultHttpClient with 60-second timeouts. Failures inside the request become
 * a ProvisionException that is logged and reported to the caller as a null return, while invalid
 * arguments throw IllegalArgumentException. Errors reach the activity's log view only when the
 * BasePlayerActivity constructor was used.
 */
package com.zentano.unity.mobile.livetv;

import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Submits the provisioning request to the Obteria Proxy.
 */
public class ProvisionRequestor {
	
	private static final String CACHE_CONTROL = "Cache-Control"; 
	private static final String CACHE_CONTROL_NO_CACHE = "no-cache"; 
	private static final String CONTENT_TYPE = "Content-Type";
	private static final String CONTENT_TYPE_JSON = "application/json";


	private BasePlayerActivity parent = null;
	private VodPlayerActivity act=null;

	public ProvisionRequestor( BasePlayerActivity b ) {

		if( b == null )
			throw new IllegalArgumentException( "The argument is null or zero length.");

		this.parent = b;
	}

	/**
	 * Stores the activity in a separate field, so parent stays null and logError writes only to
	 * Android's Log.
	 */
	public ProvisionRequestor( VodPlayerActivity b ) {

		if( b == null )
			throw new IllegalArgumentException( "The argument is null or zero length.");

		this.act= b;
	}



	/**
	 *
	 * @param url The provisioning requests URL.
	 * @param body Data which is posted to the Proxy as HTTP entity
	 * @return A byte array containing the secure store data in return. Otherwise null.
	 */
	public byte[] sendProvisioningRequest( String url, String body ) {

		if( url == null || "".equals(url) )
			throw new IllegalArgumentException( "The url argument is null or zero length." );

		if( body == null || "".equals(url) )
			throw new IllegalArgumentException( "The body is null or zero length." );

		// Stays null when either step throws ProvisionException, which is logged here instead of
		// propagated.
		byte nlData[] = null;
		try {
			HttpPost httpPost = buildHttpPost( url, body ); //throws ProvisionException
			nlData = sendProvisioningRequestToProxy( httpPost );  //throws ProvisionException
		}
		catch( ProvisionException pe){
			logError(pe);
		}

		return nlData;
	}


	/**
	 * Any Throwable while building the request, such as a URL string HttpPost rejects, is logged
	 * and rethrown as a ProvisionException whose message carries the url and body.
	 */
	private HttpPost buildHttpPost( String url, String body ) throws ProvisionException {

		HttpPost httpPost = null;

		try{
			httpPost = new HttpPost(url);
			
			httpPost.setHeader(CACHE_CONTROL, CACHE_CONTROL_NO_CACHE);
			httpPost.setHeader(CONTENT_TYPE, CONTENT_TYPE_JSON);
			
			httpPost.setEntity(new StringEntity(body));
			
		}
		catch( Throwable e ){
			logError( "ERROR: Failed to create HttpPost object. Response: " + e.getMessage() );
			throw new ProvisionException( "Failed during the creation of HttpPost object using url: "+url+ " and body: "+body );
		}

		return httpPost;
	}


	/**
	 * A new client is created per request; the finally block shuts its connection manager down on
	 * success and on each thrown ProvisionException alike.
	 */
	private byte[] sendProvisioningRequestToProxy( HttpPost httpPost ) throws ProvisionException{

		byte nlData[] = null;

		HttpClient httpClient = new DefaultHttpClient();
		HttpParams parameters = httpClient.getParams();
        //Set the Socket parameters
        int timeoutConnection = 60000;
        int timeoutSocket = 60000;
        // Connection setup and each wait for socket data get 60000 ms before the request fails.
        HttpConnectionParams.setConnectionTimeout(parameters, timeoutConnection);
        HttpConnectionParams.setSoTimeout(parameters, timeoutSocket);
        
		
		try {
		HttpResponse httpResp = null;

		try {
			httpResp = httpClient.execute(httpPost);
		} catch (Throwable ex) {
			logError( "ERROR: Failed to connect to Proxy. Response: " + ex.getMessage() );
			throw new ProvisionException( "Failure during HttpClient.execute" );
		}

		// Only status 200 is accepted; a 204 or 302, for instance, is logged and ends the request
		// with a ProvisionException.
		if( httpResp.getStatusLine().getStatusCode() != HttpStatus.SC_OK) { // Successful HTTP response code
			logError( "Error Received HTTP " + httpResp.getStatusLine().getStatusCode() + " status code from Proxy." );
			throw new ProvisionException( "Received incorrect Http Status code: " + httpResp.getStatusLine().getStatusCode() );
		}

		try {
			nlData = EntityUtils.toByteArray(httpResp.getEntity());

		} catch (Throwable ex) {
			logError( "ERROR: Failed to extract node-locked data. Response: " + ex.getMessage() );
			throw new ProvisionException( "Failed extracting secure store data from response." );
		}

		// Checked apart from the catch because toByteArray can return null without throwing when
		// the entity has no content stream.
		if( nlData == null ) {
			logError( "ERROR: Received NULL data from Proxy" );
			throw new ProvisionException( "Secure store extraction was okay but data is null." );
		}

		return nlData;
		}
		finally {
			httpClient.getConnectionManager().shutdown();
		}
	}




	private void logError( Throwable t) {
		if( t != null ) {
			String message = "Failed to receive secure store from Proxy due to the following Exception: " + t.getLocalizedMessage();
			logError(message);
		}
	}

	private void logError( String errorStr ) {
		if( parent != null )
			parent.logText(this.getClass().getSimpleName() + " " + errorStr + "\n" );
		Log.e( this.getClass().getSimpleName(), errorStr + "\n" );
	}

}
