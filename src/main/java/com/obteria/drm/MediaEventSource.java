package com.obteria.drm;

/**
 * Source object handed to the engine with an event listener; the engine passes it back with each
 * event. It carries no state of its own.
 */
public class MediaEventSource {
}
