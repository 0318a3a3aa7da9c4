package com.ixnotec.dragon.toolkit.oem.api.util;

import com.ixnotec.dragon.toolkit.oem.api.Logger;
import com.ixnotec.dragon.toolkit.oem.api.NMTHandler;
import com.ixnotec.dragon.toolkit.oem.impl.NMTHandlerOem;

import java.util.concurrent.ExecutorService;

/**
 * Processes tasks in the order they are added, one at a time, on a background thread. Each task's
 * process runs there, and its onProcessed then runs on the thread that added it.
 */
public class TaskQueue {

    /**
     * A unit of work with a result.
     */
    public interface Task {
        /** Runs on the background thread. */
        Object process();

        /** Runs on the thread that added the task, with process's result. */
        void onProcessed(Object result);
    }

    private ExecutorService executor;

    public TaskQueue() {
    }

    public void addTask(final Task task) {
        Preconditions.checkNotNull("task", task);
        final NMTHandler callerHandler = new NMTHandlerOem();
        executor().execute(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                try {
                    result = task.process();
                } catch (RuntimeException e) {
                    Logger.error(TaskQueue.this, "Task failed", e);
                }
                final Object processed = result;
                callerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        task.onProcessed(processed);
                    }
                });
            }
        });
    }

    private synchronized ExecutorService executor() {
        if (executor == null) {
            executor = BackgroundThreads.newSerialExecutor("com.ixnotec.dragon.toolkit.TaskQueue");
        }
        return executor;
    }
}
