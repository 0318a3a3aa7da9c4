package com.ixnotec.dragon.toolkit.oem.api.util;

import com.ixnotec.dragon.toolkit.oem.api.Logger;
import com.ixnotec.dragon.toolkit.oem.api.NMTHandler;
import com.ixnotec.dragon.toolkit.oem.impl.NMTHandlerOem;

import java.util.concurrent.ExecutorService;

/**
 * Runs tasks one after the other on a background thread. Each task's doWork runs there, and its
 * onWorkDone then runs on the thread that called execute.
 */
public class SerialExecutor {

    /**
     * A unit of work with a result.
     */
    public interface Task {
        /** Runs on the background thread. */
        Object doWork();

        /** Runs on the thread that called execute, with doWork's result. */
        void onWorkDone(Object result);
    }

    private ExecutorService executor;

    public SerialExecutor() {
    }

    public void execute(final Task task) {
        Preconditions.checkNotNull("task", task);
        final NMTHandler callerHandler = new NMTHandlerOem();
        executor().execute(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                try {
                    result = task.doWork();
                } catch (RuntimeException e) {
                    Logger.error(SerialExecutor.this, "Task failed", e);
                }
                final Object done = result;
                callerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        task.onWorkDone(done);
                    }
                });
            }
        });
    }

    private synchronized ExecutorService executor() {
        if (executor == null) {
            executor = BackgroundThreads.newSerialExecutor("com.ixnotec.dragon.toolkit.SerialExecutor");
        }
        return executor;
    }
}
