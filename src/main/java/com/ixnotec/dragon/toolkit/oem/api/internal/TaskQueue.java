/*
 * Runs runnables one after another on a single background thread, in the order they were enqueued.
 * The executor is created lazily on the first enqueue.
 */
package com.ixnotec.dragon.toolkit.oem.api.internal;

import com.ixnotec.dragon.toolkit.oem.api.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs runnables in the order they are enqueued, one at a time, on a background thread.
 */
public class TaskQueue {

    private ExecutorService executor;

    public TaskQueue() {
    }

    public void enqueue(final Runnable runnable) {
        Preconditions.checkNotNull("runnable", runnable);
        executor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (RuntimeException e) {
                    // Only RuntimeExceptions are caught, so a failing task is logged and the tasks
                    // queued behind it still run; Errors are not caught here.
                    Logger.error(TaskQueue.this, "Task failed", e);
                }
            }
        });
    }

    /**
     * Synchronized so that two threads enqueuing for the first time at once cannot create two
     * executors, which would break the one-at-a-time ordering.
     */
    private synchronized ExecutorService executor() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "com.ixnotec.dragon.toolkit.internal.TaskQueue");
                    // As a daemon thread, tasks still queued do not keep the JVM from exiting.
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
        return executor;
    }
}
