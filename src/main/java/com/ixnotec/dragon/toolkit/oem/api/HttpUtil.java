package com.ixnotec.dragon.toolkit.oem.api;

import java.util.Map;

/**
 * Sends HTTP requests and reports the reply through a callback.
 */
public interface HttpUtil {

    /** Content type of a JSON body. */
    String PROTOCOL_CONTENT_TYPE_JSON = "application/json; charset=utf-8";

    /** Content type of an OAuth token request (a form body). */
    String PROTOCOL_CONTENT_TYPE_OAUTH = "application/x-www-form-urlencoded; charset=utf-8";

    /**
     * How a request ended.
     */
    enum HttpConnectionStatus {
        HTTP_CONNECTION_OK,
        HTTP_CONNECTION_ERROR,
        HTTP_CONNECTION_ERROR_SECURITY
    }

    /**
     * Receives the reply of one request.
     */
    interface ResponseCallback {
        /** The server answered with a success status; the body as text. */
        void okCallback(String response);

        /**
         * The request failed.
         *
         * @param status connection error, security error, or OK when the server answered with an error status
         * @param responseCode the HTTP status, 0 without a reply
         * @param response the reply body or the error message
         */
        void errorCallback(HttpConnectionStatus status, int responseCode, String response);
    }

    /**
     * @param type 0 for GET, anything else for POST
     */
    void request(int type, String url, String contentType, String body, ResponseCallback callback);

    /**
     * @param headers additional request headers, or null
     */
    void request(int type, String url, String contentType, String body, ResponseCallback callback, Map<String, String> headers);

    /**
     * Stops the request queue; no callback follows.
     */
    void release();
}
