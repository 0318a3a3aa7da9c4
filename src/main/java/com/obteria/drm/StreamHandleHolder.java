/*
 * Implements StreamHandle by keeping one final MediaStream reference.
 */
package com.obteria.drm;

class StreamHandleHolder implements StreamHandle{
    final MediaStream stream;

    StreamHandleHolder(MediaStream stream) {
        this.stream = stream;
    }
}
