package com.ixnotec.dragon.toolkit.oem.api;

/**
 * A thread with its own message loop.
 */
public interface WorkerThread {

    void start();

    /**
     * Ends the message loop once the tasks posted before this call have run.
     */
    void stop();

    /**
     * @return a handler that posts to this thread
     */
    NMTHandler getHandler();

    Thread getThread();

    void addRunnable(Runnable runnable);

    void removeRunnable(Runnable runnable);
}
