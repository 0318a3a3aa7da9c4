package com.ixnotec.dragon.toolkit.oem.api.internal;

/**
 * Argument and state checks used inside the toolkit.
 */
public final class Preconditions {

    private Preconditions() {
    }

    /**
     * @throws IllegalStateException if the condition is false
     */
    public static void checkState(Object object, boolean condition) {
        com.ixnotec.dragon.toolkit.oem.api.util.Preconditions.checkState(object, condition);
    }

    /**
     * @throws NullPointerException if the value is null
     */
    public static void checkNotNull(String name, Object value) {
        com.ixnotec.dragon.toolkit.oem.api.util.Preconditions.checkNotNull(name, value);
    }

    /**
     * @throws IllegalArgumentException if the string is null or empty
     */
    public static void checkStringArgument(String name, String value) {
        if (value == null || value.length() == 0) {
            throw new IllegalArgumentException(name + " must not be null or empty");
        }
    }
}
