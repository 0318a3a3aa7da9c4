/*
 * Forwards every media event to the observer, tagged with targetStream, without looking at the
 * stream id.
 */
package com.obteria.drm;

class StreamEventDispatcher extends MediaEventListener {
    final MediaStream sourceStream;
    final MediaStreamObserver observer;
    final MediaStream targetStream;

    StreamEventDispatcher(MediaStream sourceStream, MediaStreamObserver observer, MediaStream targetStream) {
        this.sourceStream = sourceStream;
        this.observer = observer;
        this.targetStream = targetStream;
    }

    @Override
    public void onEvent(long streamId, MediaEventType eventType, MediaEventSource eventSource, MediaEventData eventData) {
        // Unlike FilteredStreamEventListener, this never consults sourceStream, so events for any
        // stream reach the observer.
        this.observer.eventNotify(this.targetStream, eventType, eventData);
    }
}
