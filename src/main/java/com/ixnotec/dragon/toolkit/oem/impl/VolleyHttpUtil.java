package com.ixnotec.dragon.toolkit.oem.impl;

import android.content.Context;

import com.android.volley.i;
import com.android.volley.j;
import com.android.volley.l;
import com.android.volley.m;
import com.android.volley.n;
import com.android.volley.r;
import com.android.volley.s;
import com.android.volley.toolbox.k;
import com.ixnotec.common.network.http.client.volley.config.ClientConfig;
import com.ixnotec.common.network.http.client.volley.config.ClientFactory;
import com.ixnotec.dragon.toolkit.oem.api.HttpUtil;
import com.ixnotec.dragon.toolkit.oem.api.Logger;
import com.ixnotec.dragon.toolkit.oem.api.NMTContext;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Utility class used to send HTTP GET and POST with Volley
 */
public final class VolleyHttpUtil implements HttpUtil
{
    // Tools for volley

    private ClientConfig requestConfig;

    private m            requestQueue;

    /**
     * VolleyHttpUtil constructor
     * 
     * @param trustAllCertificates
     *            Whether to trust all servers. If true, host name verification is disabled for all HTTPS
     *            connections.
     * @param customerId
     *            Stored in the client configuration
     * @param compatVersion
     *            Stored in the client configuration
     * @param nmtContext
     *            The context providing the native Android context
     */
    public VolleyHttpUtil(boolean trustAllCertificates, String customerId, String compatVersion, NMTContext nmtContext)
    {
        requestConfig = new ClientConfig();

        Context context = (Context)nmtContext.getNativeContext();
        requestConfig.trustAllCertificates = trustAllCertificates;
        requestConfig.customerId = customerId;
        requestConfig.compatVersion = compatVersion;

        if (requestConfig.trustAllCertificates) {
            HttpsURLConnection.setDefaultHostnameVerifier( new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return true;
                }
            });
        }
        
        requestQueue = k.a(context,
                new com.android.volley.toolbox.g(ClientFactory.create(requestConfig)));
    }

    private final static class VolleyStringRequest extends l
    {
        private final n.b<String> listener;

        private final String      body;

        private final String      contentType;

        @Override
        protected final void a(Object obj) {
            String response=(String)obj;
            listener.a(response);
        }

        private final Map<String, String> headers;

        /**
         * {@inheritDoc}
         */
        @Override
        public final String i()
        {
            return contentType;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public final byte[] j()
        {
            byte[] bytes = null;
            try
            {
                if (body != null)
                {
                    bytes = body.getBytes("utf-8");
                }
            }
            catch (UnsupportedEncodingException e)
            {
                Logger.error(this, "Unsupported Encoding while trying to get the bytes of " + body + " using utf-8");
            }
            return bytes;
        }

        /**
         * Constructor
         * 
         * @param method
         *            int, the request type
         * @param url
         *            String, the URL to request
         * @param contentType
         *            The content type
         * @param body
         *            String, to send as body
         * @param headers
         *            Additional headers, or null
         * @param listener
         *            The listener for the response
         * @param errorListener
         *            The error listener for this request
         */
        public VolleyStringRequest(int method, String url, String contentType, String body, Map<String, String> headers,
                n.b<String> listener, n.a_2 errorListener)
        {
            super(method, url, errorListener);
            // Store the vars for the requests
            this.listener = listener;
            this.body = body;
            this.contentType = contentType;
            this.headers = headers;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected final n<String> a(i response)
        {
            // Parse a response from the network into the format requested by Volley

            // Parse the response and build a Response.Success
            try
            {
                return n.a(new String(response.b, com.android.volley.toolbox.e.a(response.c)),
                        com.android.volley.toolbox.e.a(response));
            }
            catch (UnsupportedEncodingException ue)
            {
                return n.a(new com.android.volley.k(ue));
            }
        }

        @Override
        public final Map<String, String> g()
                throws com.android.volley.a_2
        {
            Map<String, String> merged_headers;
            if (headers == null)
            {
                merged_headers = super.g();
            }
            else
            {
                Map<String, String> super_headers = super.g();

                merged_headers = new HashMap<String, String>();

                // copy headers from super
                merged_headers.putAll(super_headers);

                // copy headers from caller
                merged_headers.putAll(headers);
            }
            return merged_headers;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void request(final int type, final String url, String contentType, final String body,
            final HttpUtil.ResponseCallback util)
    {
        request(type, url, contentType, body, util, null);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void request(final int type, final String url, String contentType, final String body,
            final HttpUtil.ResponseCallback util, Map<String, String> headers
    )
    {
        // Call the volley api
        n.b<String> responseListener = new n.b<String>()
        {
            @Override
            public final void a(String response)
            {
                // Ok, let's return to caller
                util.okCallback(response);
            }
        };

        n.a_2 errorListener = new n.a_2()
        {
            @Override
            public final void a(s error)
            {
                try
                {
                    HttpUtil.HttpConnectionStatus errorType = HttpUtil.HttpConnectionStatus.HTTP_CONNECTION_OK;
                    if (error instanceof r || error instanceof j)
                    {

                        errorType = HttpUtil.HttpConnectionStatus.HTTP_CONNECTION_ERROR;
                    }
                    int errorCode = error.a == null ? 0 : error.a.a;
                    String errorMessage = error.a == null
                            ?
                            // fall back in case we have no network response
                            error.getMessage()
                            // if we have a response, then decode the error message
                            : (error.a.b != null ? new String(error.a.b, "utf-8") : error.getMessage());

                    util.errorCallback(errorType, errorCode, errorMessage);
                }
                catch (UnsupportedEncodingException e)
                {
                    Logger.error(VolleyHttpUtil.this,
                            "Unsupported Encoding while trying to get the String of " + error.a.b + " using utf-8");
                }
            }
        };

        // Build volley string request: type 0 is sent as method 0, anything else as method 1
        VolleyStringRequest stringRequest = new VolleyStringRequest(type == 0 ? 0 : 1, url, contentType, body, headers,
                responseListener, errorListener);
        requestQueue.a(stringRequest);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void release()
    {
        requestQueue.b();
    }
}
