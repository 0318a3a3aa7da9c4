package com.ixnotec.dragon.toolkit.util.internal;

/**
 * Thread helpers.
 */
public final class ThreadUtils {

    private ThreadUtils() {
    }

    /**
     * Sleeps for the given milliseconds; an interrupt ends the sleep early and is kept set on the
     * thread.
     */
    public static void sleep(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
