/*
 * An empty package-private class with no members or behaviour.
 */
package com.obteria.drm;

class PlaceholderType
{
}
