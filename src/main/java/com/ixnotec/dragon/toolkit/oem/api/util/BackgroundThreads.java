package com.ixnotec.dragon.toolkit.oem.api.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Makes the single background threads behind the toolkit's task queues. The threads are daemons,
 * so a queue that is never shut down does not keep the process alive.
 */
final class BackgroundThreads {

    private BackgroundThreads() {
    }

    static ExecutorService newSerialExecutor(final String name) {
        return Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, name);
                thread.setDaemon(true);
                return thread;
            }
        });
    }
}
