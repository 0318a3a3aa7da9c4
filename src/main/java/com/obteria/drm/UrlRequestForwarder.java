/*
 * Offers each URL request to the observer first, tagged with targetStream, and falls back to the
 * engine only when the observer declines.
 */
package com.obteria.drm;

class UrlRequestForwarder extends UrlRequestCallback{
    final MediaStream sourceStream;
    final MediaStreamObserver observer;
    final MediaStream targetStream;

    UrlRequestForwarder(MediaStream sourceStream, MediaStreamObserver observer, MediaStream targetStream) {
        this.sourceStream = sourceStream;
        this.observer = observer;
        this.targetStream = targetStream;
    }

    @Override
    public void onUrlRequest(long streamId, StreamHandle streamHandle, String eventType, String delivery, byte[] data) throws MediaException {
        // When sendUrlRequest returns false, the original stream id, handle and data go to
        // MediaStream.engine.sendRequest unchanged. A MediaException from either call reaches
        // dispatchRequest as a result code.
        if (!this.observer.sendUrlRequest(this.targetStream, eventType, delivery, data))
            MediaStream.engine.sendRequest(streamId, streamHandle, eventType, delivery, data);
    }
}
