/*
 * Sends one request to a stored URL and only logs the outcome. stop() uses HttpsURLConnection when
 * the URL starts with "https", logging each response header, and otherwise an Apache
 * DefaultHttpClient GET, logging the status line. Both paths use 60-second timeouts and release
 * the connection in a finally block. Every exception is caught and logged, so callers never see a
 * failure.
 */
package com.zentano.unity.mobile.livetv;

import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OptimumConstants;

import java.net.URI;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import com.midarix.optimum2.common.ModuleId;

public class StopSession {

	private String httpsURL = null;


	/**
	 * The URL is not checked here; a null or malformed value surfaces in stop() as a caught
	 * exception.
	 */
	public StopSession( String httpsURL ) {
		this.httpsURL = httpsURL;
	}

	public void stop() {
		String methodName="stop";
		try {
			URL myurl = new URL(httpsURL);
			// Case-sensitive prefix test: a URL starting with an uppercase scheme takes the
			// HttpClient branch.
			if(httpsURL.startsWith("https"))
			{
				HttpsURLConnection con = (HttpsURLConnection)myurl.openConnection();
				con.setConnectTimeout(60000);
				con.setReadTimeout(60000);
				Logging.p("LiveTVPlayer stopsession url called");

				try {
				// Reading the header fields is what connects and sends the request; the response
				// body is never read.
				Map<String, List<String>> map = con.getHeaderFields();
				Set<Entry<String, List<String>>> set = map.entrySet();
				Iterator<Entry<String, List<String>>> iterator = set.iterator();
				while (iterator.hasNext()) {
					Logging.i("StopSession", "[stop]", iterator.next().toString());
				}
				} finally {
					con.disconnect();
				}


			}
			else
			{
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpParams parameters = httpClient.getParams();
				//Set the Socket parameters
				int timeoutConnection = 60000;
				int timeoutSocket = 60000;
				HttpConnectionParams.setConnectionTimeout(parameters, timeoutConnection);
				HttpConnectionParams.setSoTimeout(parameters, timeoutSocket);

				// The string is parsed again as a URI for HttpGet; a syntax error there is caught
				// with the rest.
				URI uri = new URI(httpsURL);
				HttpGet method = new HttpGet(uri);
				try {
				HttpResponse httpResp = httpClient.execute(method);

				Logging.i("StopSession", "[stop]", httpResp.getStatusLine().toString());
				} finally {
					httpClient.getConnectionManager().shutdown();
				}

			}
		}
		catch (Exception e)
		{
			Logging.p("LiveTVPlayer stopsession url call failed");
			Logging.e("StopSession", methodName, e);
			Logging.exceptionLogger(methodName,e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.LIVE_TV);
		}


	}
}
