package com.zentano.unity.mobile.livetv;

/**
 * Handle of the player's DRM security layer. The players keep a field of this type; the DRM work
 * itself goes through DRMHelper.
 */
public class Obteria {
}
