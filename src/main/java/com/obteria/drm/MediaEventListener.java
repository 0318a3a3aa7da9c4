/*
 * Base for media event listeners: dispatchEvent converts the raw int type with
 * MediaEventType.fromValue, calls onEvent, and discards any Exception from either step.
 */
package com.obteria.drm;

abstract class MediaEventListener {
    abstract void onEvent(long streamId, MediaEventType eventType, MediaEventSource eventSource, MediaEventData eventData);

    void dispatchEvent(long streamId, int eventType, MediaEventSource eventSource, MediaEventData eventData) {
        try {
            this.onEvent(streamId, MediaEventType.fromValue(eventType), eventSource, eventData);
        } catch (Exception ex) {
        }
    }
}
