/*
 * Forwards device-id changes to a MediaStreamObserver and drops the placeholder type.
 */
package com.obteria.drm;

final class DeviceIdChangeListener extends DeviceIdCallback {
    final MediaStreamObserver observer;

    DeviceIdChangeListener(MediaStreamObserver observer) {
        this.observer = observer;
    }

    @Override
    void onDeviceIdChanged(PlaceholderType placeholderType, String oldDeviceId, String newDeviceId) throws MediaException {
        // The argument order flips here: the observer receives the new id first, then the old one.
        this.observer.deviceIdChanged(newDeviceId, oldDeviceId);
    }
}
