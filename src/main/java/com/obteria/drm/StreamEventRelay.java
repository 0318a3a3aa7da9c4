/*
 * Hands each media event to the observer, paired with targetStream, for every stream id received.
 */
package com.obteria.drm;

class StreamEventRelay extends MediaEventListener {
    final MediaStream sourceStream;
    final MediaStreamObserver observer;
    final MediaStream targetStream;

    StreamEventRelay(MediaStream sourceStream, MediaStreamObserver observer, MediaStream targetStream) {
        this.sourceStream = sourceStream;
        this.observer = observer;
        this.targetStream = targetStream;
    }

    @Override
    public void onEvent(long streamId, MediaEventType eventType, MediaEventSource eventSource, MediaEventData eventData) {
        // This ignores streamId and eventSource entirely, in contrast to
        // FilteredStreamEventListener, which checks the id against sourceStream.
        this.observer.eventNotify(this.targetStream, eventType, eventData);
    }
}
