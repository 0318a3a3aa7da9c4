package com.ixnotec.dragon.toolkit.util.internal;

/**
 * Null-safe equality.
 */
public final class EqualityUtil {

    private EqualityUtil() {
    }

    /**
     * @return true if both are null or a.equals(b)
     */
    public static boolean areEqual(Object a, Object b) {
        return (a == null) ? (b == null) : a.equals(b);
    }
}
