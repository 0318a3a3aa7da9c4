package com.ixnotec.dragon.toolkit.util.internal;

/**
 * Standard Base64 (RFC 4648, with padding, no line breaks).
 */
public final class Base64Encoder {

    private Base64Encoder() {
    }

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}
