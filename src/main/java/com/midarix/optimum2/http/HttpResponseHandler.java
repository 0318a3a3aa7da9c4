package com.midarix.optimum2.http;

/**
 * Keep the response handler in the parent  class and hence the  child class who implements will get handler methods for success and  failure
 */
public interface HttpResponseHandler {
    /**
     * The apiName tells the implementer which request this response belongs to.
     */
    public abstract void handleResponse(APIName apiName, boolean success, String response);

    public abstract void handleResponseWithParam(APIName apiName, boolean success, String response, String param);
}
