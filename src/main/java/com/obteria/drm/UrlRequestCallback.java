/*
 * Base for URL request callbacks: dispatchRequest runs onUrlRequest and turns its outcome into an
 * int result code.
 */
package com.obteria.drm;

abstract class UrlRequestCallback {
    abstract void onUrlRequest(long streamId, StreamHandle streamHandle, String eventType, String delivery, byte[] data) throws MediaException;

    int dispatchRequest(long streamId, StreamHandle streamHandle, String eventType, String delivery, byte[] data, int dataLen, int bufferLen) {
        try {
            // dataLen and bufferLen are not used. A normal return yields MediaResult.SUCCESS's
            // value, and a MediaException yields the value of its own result.
            this.onUrlRequest(streamId, streamHandle, eventType, delivery, data);
            return MediaResult.SUCCESS.value();
        } catch (MediaException ex) {
            return ex.getResult().value();
        }
    }
}
