/*
 * Implements StreamHandle by holding a fixed MediaStream reference.
 */
package com.obteria.drm;

class StreamHandleGuard implements StreamHandle{
    final MediaStream stream;

    StreamHandleGuard(MediaStream stream) {
        this.stream = stream;
    }
}
