/*
 * An empty MediaEventSource subclass that inherits everything unchanged.
 */
package com.obteria.drm;

class EmptyCallback extends MediaEventSource
{
}
