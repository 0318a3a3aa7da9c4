/*
 * Implements StreamHandle by wrapping a MediaStream reference held in stream.
 */
package com.obteria.drm;

class StreamHandleOwner implements StreamHandle{
    final MediaStream stream;

    StreamHandleOwner(MediaStream stream) {
        this.stream = stream;
    }
}
