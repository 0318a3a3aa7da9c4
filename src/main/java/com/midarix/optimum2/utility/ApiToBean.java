/*
 * Fetches text over HTTP GET, or reads bundled asset files chosen by a numeric code. getXmlString
 * wraps retrieve for the url given to the constructor and returns the body trimmed, or null.
 * retrieve and retrieveTvtogoGzip differ only in how they match the gzip Content-Encoding header.
 * Each request builds a new DefaultHttpClient from returnHttpClient, with 60 second timeouts, and
 * shuts down its connection manager in a finally block. When Utils.networkStatus is false, both
 * fetch methods return null without sending a request.
 */
package com.midarix.optimum2.utility;

import android.content.res.Resources;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.UnknownHostException;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import com.midarix.optimum2.common.ModuleId;

public class ApiToBean<T> {

    /**
     * Simple class name used as the log tag.
     */
    private final String TAG = ApiToBean.class.getSimpleName();
    /**
     * Set once by the constructor and used only by getXmlString; the retrieve methods take their
     * own url argument.
     */
    private String url;

    public ApiToBean(String url) {
        this.url = url;
    }

    /**
     * Returns the trimmed body, or null when retrieve gives null or something here throws. The
     * full body is logged at info level before trimming.
     */
    public String getXmlString() {
        String xmlData;
        try {
            xmlData = retrieve(this.url);
            if (xmlData == null) {
                Logging.e(TAG, "getXmlString", "Returning Null Data");
            } else {
                Logging.i(TAG, "getXmlString", xmlData);
                return xmlData.trim();
            }
        } catch (Exception e) {
            Logging.e(TAG, "Exception in APItoBEAN", e.getMessage());
            Logging.exceptionLogger("getXmlString", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.UTILITY);
        }
        return null;
    }

    /**
     * Maps a code to a bundled asset: 1 to login_status.xml, 2 to dvr_settings.xml, 4 to
     * for_you.txt, 5 to getMostPopular.txt, and 6 to EpisodesAndMore.txt. No other code is mapped,
     * and a failure to open or read is logged and returns null.
     */
    public String getXmlStringLocal(int rootElement, Resources res) {
        try {
            String filename = "";
            switch (rootElement) {
                case 1:
                    filename = "login_status.xml";
                    break;
                case 2:
                    filename = "dvr_settings.xml";
                    break;
                case 4:
                    filename = "for_you.txt";
                    break;
                case 5:
                    filename = "getMostPopular.txt";
                    break;
                case 6:
                    filename = "EpisodesAndMore.txt";
                    break;
            }
            InputStream iS = res.getAssets().open(filename);
            // The buffer is sized from available() and filled by one read call.
            byte[] buffer = new byte[iS.available()];

            iS.read(buffer);
            ByteArrayOutputStream oS = new ByteArrayOutputStream();
            oS.write(buffer);
            oS.close();
            iS.close();
            // toString() decodes with the platform default charset, while the HTTP paths decode as
            // UTF-8.
            String xmlData = oS.toString();

            Logging.d(TAG, "XML Data", xmlData);

            return xmlData.trim();
        } catch (Exception e) {
            Logging.e(TAG, "Exception getXmlStringLocal", e);
            Logging.exceptionLogger("getXmlStringLocal", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.UTILITY);
        }
        return null;
    }

    /**
     * Returns the decoded body, or null when the network flag is off, the status is not 200, or
     * any exception occurs.
     */
    public String retrieve(String url) {

        Logging.d(TAG, "HTTP GET URL", url);
        // Checked before a client is created, so this early return leaves nothing for finally to
        // shut down.
        if (!Utils.networkStatus) {
            return null;
        }
        HttpGet getRequest;
        String strContentValue = "";
        String responseString = null, line;
        HttpResponse getResponse;
        InputStream ins;
        GZIPInputStream data;
        BufferedReader r;
        StringBuilder total;
        HttpEntity getResponseEntity;
        DefaultHttpClient httpClient = null;
        try {
            getRequest = new HttpGet(url);
            // The server may ignore this request; the branch below decides from the response's
            // Content-Encoding header, not from what was asked for.
            getRequest.setHeader("Accept-Encoding", "gzip");
            httpClient = returnHttpClient();
            getResponse = httpClient.execute(getRequest);

            final int statusCode = getResponse.getStatusLine().getStatusCode();

            // Any status other than 200, such as 204 or 304, gives null, and finally still shuts
            // the client down.
            if (statusCode != HttpStatus.SC_OK) {

                return null;

            }
            getResponseEntity = getResponse.getEntity();
            org.apache.http.Header h = getResponseEntity.getContentEncoding();

            if (h != null) {
                strContentValue = h.getValue();
            }
            total = new StringBuilder();
            // gzip-encoded bodies are decompressed line by line
            if (!TextUtils.isEmpty(strContentValue) && strContentValue.equals("gzip")) {
                try {
                    // This is the same entity as getResponseEntity, and its content stream is read
                    // through the gzip decoder.
                    ins = getResponse.getEntity().getContent();
                    data = new GZIPInputStream(ins);
                    r = new BufferedReader(new InputStreamReader(data, "UTF-8"));

                    // The body is read in chunks, so line terminators are kept as in the plain
                    // branch.
                    char[] buf = new char[4096];
                    int n;
                    // read returns -1 at the end of the stream. A 10000 character body arrives as
                    // reads of 4096, 4096 and 1808 characters.
                    while ((n = r.read(buf)) != -1) {
                        total.append(buf, 0, n);
                    }
                    responseString = total.toString();

                } catch (UnknownHostException e) {

                    Logging.e(TAG, "retrieveByteArray", "unKnownHostException");
                    Logging.exceptionLogger("retrieve", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.UTILITY, url);
                    return null;

                } catch (ConnectTimeoutException e) {

                    Logging.e(TAG, "retrieve", "connectionTimeoutException");
                    Logging.exceptionLogger("retrieve", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.UTILITY, url);
                    return null;

                } catch (IOException ioe) {
                    // Only the IOException paths report a network error through OmnitureData; the
                    // other catches only log.
                    OmnitureData.sendNetworkError();
                    Logging.e(TAG, "Error for URL " + url, ioe);
                    Logging.exceptionLogger("retrieve", ioe, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.UTILITY, url);
                    return null;
                }

            } else if (getResponseEntity != null) {
                // UTF-8 is the default charset, used when the entity declares none.
                responseString = EntityUtils.toString(getResponseEntity, "UTF-8");
            }

        } catch (UnknownHostException e) {
            Logging.e(TAG, "retrieveByteArray", "unKnownHostException");
            Logging.exceptionLogger("retrieve", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.UTILITY, url);
            return null;

        } catch (ConnectTimeoutException e) {

            Logging.e(TAG, "retrieve", "connectionTimeoutException");
            Logging.exceptionLogger("retrieve", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.UTILITY, url);
            return null;

        } catch (IOException ioe) {
            OmnitureData.sendNetworkError();
            Logging.e(TAG, "Error for URL " + url, ioe);
            Logging.exceptionLogger("retrieve", ioe, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.UTILITY, url);
            return null;
        } catch (Exception ex) {
            Logging.e(TAG, "Error for URL " + url, ex);
            Logging.exceptionLogger("retrieve", ex, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.UTILITY, url);
            return null;
        } finally {
            // Runs on every exit, including the non-200 return and each catch, and only after the
            // body has been read fully into a String.
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }

        return responseString;


    }

    /**
     * Works like retrieve, except that the Content-Encoding match ignores case, so both "gzip" and
     * "GZIP" are decompressed.
     */
    public String retrieveTvtogoGzip(String url) {
        Logging.d(TAG, "HTTP GET URL", url);
        if (!Utils.networkStatus) {
            return null;
        }
        HttpGet getRequest;
        String strContentValue = "";
        String responseString = null, line;
        HttpResponse getResponse;
        InputStream ins;
        GZIPInputStream data;
        BufferedReader r;
        StringBuilder total;
        HttpEntity getResponseEntity;
        DefaultHttpClient httpClient = null;
        try {
            getRequest = new HttpGet(url);
            getRequest.setHeader("Accept-Encoding", "gzip");
            httpClient = returnHttpClient();
            getResponse = httpClient.execute(getRequest);

            final int statusCode = getResponse.getStatusLine().getStatusCode();

            if (statusCode != HttpStatus.SC_OK) {

                return null;

            }
            // The entity that decides which branch below reads the body.
            getResponseEntity = getResponse.getEntity();
            Header h = getResponseEntity.getContentEncoding();

            if (h != null) {
                strContentValue = h.getValue();
            }
            total = new StringBuilder();
            // content encoding is matched case-insensitively here
            if (!TextUtils.isEmpty(strContentValue) && strContentValue.equalsIgnoreCase("gzip")) {
                try {
                    ins = getResponse.getEntity().getContent();
                    data = new GZIPInputStream(ins);
                    r = new BufferedReader(new InputStreamReader(data, "UTF-8"));

                    char[] buf = new char[4096];
                    int n;
                    while ((n = r.read(buf)) != -1) {
                        total.append(buf, 0, n);
                    }
                    responseString = total.toString();

                } catch (UnknownHostException e) {

                    Logging.e(TAG, "retrieveByteArray", "unKnownHostException");
                    Logging.exceptionLogger("retrieve", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.UTILITY, url);
                    return null;

                } catch (ConnectTimeoutException e) {

                    Logging.e(TAG, "retrieve", "connectionTimeoutException");
                    Logging.exceptionLogger("retrieve", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.UTILITY, url);
                    return null;

                } catch (IOException ioe) {
                    OmnitureData.sendNetworkError();
                    Logging.e(TAG, "Error for URL " + url, ioe);
                    Logging.exceptionLogger("retrieve", ioe, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.UTILITY, url);
                    return null;
                }

            } else if (getResponseEntity != null) {
                // Plain bodies, and bodies with any encoding other than gzip in any case, are read
                // here as UTF-8 by default.
                responseString = EntityUtils.toString(getResponseEntity, "UTF-8");
            }

        } catch (UnknownHostException e) {
            Logging.e(TAG, "retrieveByteArray", "unKnownHostException");
            Logging.exceptionLogger("retrieve", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.UTILITY, url);
            return null;

        } catch (ConnectTimeoutException e) {

            Logging.e(TAG, "retrieve", "connectionTimeoutException");
            Logging.exceptionLogger("retrieve", e, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.UTILITY, url);
            return null;

        } catch (IOException ioe) {
            // The IOException paths report a network error before logging, as in retrieve.
            OmnitureData.sendNetworkError();
            Logging.e(TAG, "Error for URL " + url, ioe);
            Logging.exceptionLogger("retrieve", ioe, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.UTILITY, url);
            return null;
        } catch (Exception ex) {
            Logging.e(TAG, "Error for URL " + url, ex);
            Logging.exceptionLogger("retrieve", ex, OptimumConstants.LOGGING_LEVEL.ERROR, OptimumConstants.THREAD_INFO.BACKGROUND_THREAD, ModuleId.UTILITY, url);
            return null;
        } finally {
            if (httpClient != null) {
                // Every call builds its own client, so shutting it down here releases that
                // request's connections.
                httpClient.getConnectionManager().shutdown();
            }
        }

        return responseString;


    }

    /**
     * Builds a new client per request with a 60000 ms connect timeout and a 60000 ms socket
     * timeout. The socket timeout applies to each wait for data, so a slow server can hold a call
     * well past 60 seconds in total.
     */
    private DefaultHttpClient returnHttpClient() {
        HttpParams httpParameters = new BasicHttpParams();
        int timeoutConnection = 60000;
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        int timeoutSocket = 60000;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
        return new DefaultHttpClient(httpParameters);
    }


}
