package com.ixnotec.dragon.toolkit.oem.api.util;

/**
 * Short forms of the {@link Preconditions} checks.
 */
public final class Checker {

    private Checker() {
    }

    /**
     * @throws IllegalStateException if the condition is false
     */
    public static void checkState(Object object, boolean condition) {
        Preconditions.checkState(object, condition);
    }

    /**
     * @throws NullPointerException if the argument is null
     */
    public static void checkArgForNull(String name, Object value) {
        Preconditions.checkNotNull(name, value);
    }
}
