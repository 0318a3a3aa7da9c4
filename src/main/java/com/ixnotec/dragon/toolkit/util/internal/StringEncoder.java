package com.ixnotec.dragon.toolkit.util.internal;

/**
 * Strings to their UTF-8 bytes.
 */
public final class StringEncoder {

    private StringEncoder() {
    }

    public static byte[] toBytes(String text) {
        return StringBytes.getBytes(text);
    }
}
