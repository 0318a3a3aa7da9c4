/*
 * Base for device-id change callbacks: dispatchDeviceIdChanged calls the subclass's
 * onDeviceIdChanged and discards any MediaException it throws, so that failure never reaches the
 * caller.
 */
package com.obteria.drm;

abstract class DeviceIdCallback {
    abstract void onDeviceIdChanged(PlaceholderType placeholderType, String oldDeviceId, String newDeviceId) throws MediaException;

    void dispatchDeviceIdChanged(PlaceholderType placeholderType, String oldDeviceId, String newDeviceId) {
        try {
            this.onDeviceIdChanged(placeholderType, oldDeviceId, newDeviceId);
        } catch (MediaException ex) {
        }
    }
}
