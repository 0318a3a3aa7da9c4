/*
 * Implements StreamHandle by storing the MediaStream given at construction.
 */
package com.obteria.drm;

class StreamHandleRef implements StreamHandle {
    final MediaStream stream;

    StreamHandleRef(MediaStream stream) {
        this.stream = stream;
    }
}
