/*
 * Encodes text as UTF-8 bytes; a null text makes the getBytes call throw NullPointerException.
 */
package com.ixnotec.dragon.toolkit.util.internal;

import java.nio.charset.StandardCharsets;

/**
 * Strings to their UTF-8 bytes.
 */
public final class StringBytes {

    private StringBytes() {
    }

    public static byte[] getBytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
