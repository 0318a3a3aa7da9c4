/*
 * Passes media events to the observer, tagged with targetStream, but only when they belong to
 * sourceStream.
 */
package com.obteria.drm;

class FilteredStreamEventListener extends MediaEventListener {
    final MediaStream sourceStream;
    final MediaStreamObserver observer;
    final MediaStream targetStream;

    FilteredStreamEventListener(MediaStream sourceStream, MediaStreamObserver observer, MediaStream targetStream) {
        this.sourceStream = sourceStream;
        this.observer = observer;
        this.targetStream = targetStream;
    }

    @Override
    public void onEvent(long streamId, MediaEventType eventType, MediaEventSource eventSource, MediaEventData eventData) {
        // A handle of 0 means unset, so every event is dropped until a handle is recorded, for
        // example by UrlRequestInterceptor. After that, only events whose streamId equals it pass.
        if (this.sourceStream.streamHandle != 0 && this.sourceStream.streamHandle == streamId)
            this.observer.eventNotify(this.targetStream, eventType, eventData);
    }
}
