package com.ixnotec.dragon.toolkit.oem.api.util;

/**
 * Argument and state checks that throw with a message naming what failed.
 */
public final class Preconditions {

    private Preconditions() {
    }

    /**
     * @throws NullPointerException if the value is null (an array counts as one value; its
     *             elements are not checked)
     */
    public static void checkNotNull(String name, Object value) {
        if (value == null) {
            throw new NullPointerException(name + " must not be null");
        }
    }

    /**
     * @param expectation what the argument should be, for the message
     * @throws IllegalArgumentException if the condition is false
     */
    public static void checkArgument(String name, String expectation, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(name + " must be " + expectation);
        }
    }

    /**
     * @throws IllegalStateException if the condition is false
     */
    public static void checkState(Object object, boolean condition) {
        checkState(object, condition, "illegal state");
    }

    /**
     * @throws IllegalStateException if the condition is false
     */
    public static void checkState(Object object, boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(describe(object) + ": " + message);
        }
    }

    /**
     * @throws NullPointerException if every value is null
     */
    public static void checkAnyNotNull(String names, Object... values) {
        if (values != null) {
            for (Object value : values) {
                if (value != null) {
                    return;
                }
            }
        }
        throw new NullPointerException(names + ": at least one must not be null");
    }

    /**
     * @throws IllegalArgumentException if the array is null or empty, or any string in it is null
     *             or empty
     */
    public static void checkNotEmpty(String name, String[] values) {
        if (values == null || values.length == 0) {
            throw new IllegalArgumentException(name + " must not be empty");
        }
        for (String value : values) {
            if (value == null || value.length() == 0) {
                throw new IllegalArgumentException(name + " must not be null or empty");
            }
        }
    }

    static String describe(Object object) {
        if (object == null) {
            return "null";
        }
        return (object instanceof Class) ? ((Class<?>) object).getName() : object.getClass().getName();
    }
}
