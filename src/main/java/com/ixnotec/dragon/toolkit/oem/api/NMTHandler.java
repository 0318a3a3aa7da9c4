package com.ixnotec.dragon.toolkit.oem.api;

/**
 * Runs tasks on one thread, the thread whose message loop the handler was made for.
 */
public interface NMTHandler {

    /**
     * Queues the runnable on the handler's thread.
     */
    void post(Runnable runnable);

    /**
     * Queues the runnable at the end of the handler's message loop, behind everything posted
     * before it, even when called from that thread.
     */
    void postToLooper(Runnable runnable);

    /**
     * Queues the runnable on the handler's thread after the given delay in milliseconds.
     */
    void postDelayed(Runnable runnable, long delayMillis);

    /**
     * Removes a runnable that was posted and has not run yet.
     */
    void remove(Runnable runnable);
}
