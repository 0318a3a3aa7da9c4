package com.obteria.drm;

// Opaque handle type exchanged with the native layer.
interface StreamHandle {
}
