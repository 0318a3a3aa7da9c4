/*
 * Offers each URL request to the observer with targetStream and falls back to the engine. Before
 * that, it records the native stream id on sourceStream so events can be matched to it.
 */
package com.obteria.drm;

class UrlRequestInterceptor extends UrlRequestCallback {
    final MediaStream sourceStream;
    final MediaStreamObserver observer;
    final MediaStream targetStream;

    UrlRequestInterceptor(MediaStream sourceStream, MediaStreamObserver observer, MediaStream targetStream) {
        this.sourceStream = sourceStream;
        this.observer = observer;
        this.targetStream = targetStream;
    }

    @Override
    public void onUrlRequest(long streamId, StreamHandle streamHandle, String eventType, String delivery, byte[] data) throws MediaException {
        // The id is stored only while the handle is still 0, so the first nonzero id sticks; a
        // FilteredStreamEventListener on the same stream then passes only events for that id.
        if (this.sourceStream.streamHandle == 0)
            this.sourceStream.streamHandle = streamId;

        if (!this.observer.sendUrlRequest(this.targetStream, eventType, delivery, data))
            MediaStream.engine.sendRequest(streamId, streamHandle, eventType, delivery, data);
    }
}
