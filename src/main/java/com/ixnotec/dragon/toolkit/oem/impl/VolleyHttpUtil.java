package com.ixnotec.dragon.toolkit.oem.impl;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.ixnotec.common.network.http.client.volley.config.ClientConfig;
import com.ixnotec.common.network.http.client.volley.config.ClientFactory;
import com.ixnotec.dragon.toolkit.oem.api.HttpUtil;
import com.ixnotec.dragon.toolkit.oem.api.Logger;
import com.ixnotec.dragon.toolkit.oem.api.NMTContext;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Utility class used to send HTTP GET and POST with Volley
 */
public final class VolleyHttpUtil implements HttpUtil
{
    // Tools for volley

    private ClientConfig requestConfig;

    private RequestQueue requestQueue;

    /**
     * VolleyHttpUtil constructor
     * 
     * @param trustAllCertificates
     *            Whether to trust all servers. If true, certificate and host name checks are waived for this
     *            utility's own HTTPS connections.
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

        // The client that ClientFactory makes waives the checks on its own connections only
        requestQueue = Volley.newRequestQueue(context,
                ClientFactory.create(requestConfig));
    }

    private final static class VolleyStringRequest extends Request<String>
    {
        private final Response.Listener<String> listener;

        private final String      body;

        private final String      contentType;

        @Override
        protected final void deliverResponse(String response) {
            listener.onResponse(response);
        }

        private final Map<String, String> headers;

        /**
         * {@inheritDoc}
         */
        @Override
        public final String getBodyContentType()
        {
            return contentType;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public final byte[] getBody()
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
                Response.Listener<String> listener, Response.ErrorListener errorListener)
        {
            super(method, url, errorListener);
            // Time out after 30 s without a retry (a POST is not repeated), and cache nothing
            setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
            setShouldCache(false);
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
        protected final Response<String> parseNetworkResponse(NetworkResponse response)
        {
            // Parse a response from the network into the format requested by Volley

            // Parse the response and build a Response.Success
            try
            {
                return Response.success(new String(response.data, HttpHeaderParser.parseCharset(response.headers)),
                        HttpHeaderParser.parseCacheHeaders(response));
            }
            catch (UnsupportedEncodingException ue)
            {
                return Response.error(new ParseError(ue));
            }
        }

        @Override
        public final Map<String, String> getHeaders()
                throws AuthFailureError
        {
            Map<String, String> merged_headers;
            if (headers == null)
            {
                merged_headers = super.getHeaders();
            }
            else
            {
                Map<String, String> super_headers = super.getHeaders();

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
        Response.Listener<String> responseListener = new Response.Listener<String>()
        {
            @Override
            public final void onResponse(String response)
            {
                // Ok, let's return to caller
                util.okCallback(response);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener()
        {
            @Override
            public final void onErrorResponse(VolleyError error)
            {
                try
                {
                    HttpUtil.HttpConnectionStatus errorType = HttpUtil.HttpConnectionStatus.HTTP_CONNECTION_OK;
                    if (error instanceof TimeoutError || error instanceof NetworkError)
                    {

                        errorType = HttpUtil.HttpConnectionStatus.HTTP_CONNECTION_ERROR;
                    }
                    int errorCode = error.networkResponse == null ? 0 : error.networkResponse.statusCode;
                    String errorMessage = error.networkResponse == null
                            ?
                            // fall back in case we have no network response
                            error.getMessage()
                            // if we have a response, then decode the error message
                            : (error.networkResponse.data != null ? new String(error.networkResponse.data, "utf-8") : error.getMessage());

                    util.errorCallback(errorType, errorCode, errorMessage);
                }
                catch (UnsupportedEncodingException e)
                {
                    Logger.error(VolleyHttpUtil.this,
                            "Unsupported Encoding while trying to get the String of " + error.networkResponse.data + " using utf-8");
                }
            }
        };

        // Build volley string request: type 0 is sent as GET, anything else as POST
        VolleyStringRequest stringRequest = new VolleyStringRequest(type == 0 ? Request.Method.GET : Request.Method.POST, url, contentType, body, headers,
                responseListener, errorListener);
        requestQueue.add(stringRequest);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void release()
    {
        requestQueue.stop();
    }
}
