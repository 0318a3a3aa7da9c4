package com.ixnotec.dragon.toolkit.oem.api.util;

import com.ixnotec.dragon.toolkit.oem.api.Logger;
import com.ixnotec.dragon.toolkit.oem.api.NMTHandler;
import com.ixnotec.dragon.toolkit.oem.impl.NMTHandlerOem;

import java.util.concurrent.ExecutorService;

/**
 * Runs tasks on a background thread, one at a time, and hands each result back to the thread that
 * called execute.
 */
public class TaskRunner {

    /**
     * A unit of work: runInBackground on the background thread, then onPostExecute on the thread
     * that called execute.
     */
    public abstract static class Task<T> {
        public abstract T runInBackground();

        public abstract void onPostExecute(T result);
    }

    private ExecutorService executor;

    public TaskRunner() {
    }

    public <T> void execute(final Task<T> task) {
        Preconditions.checkNotNull("task", task);
        final NMTHandler callerHandler = new NMTHandlerOem();
        executor().execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                try {
                    result = task.runInBackground();
                } catch (RuntimeException e) {
                    Logger.error(TaskRunner.this, "Task failed", e);
                }
                final T done = result;
                callerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        task.onPostExecute(done);
                    }
                });
            }
        });
    }

    private synchronized ExecutorService executor() {
        if (executor == null) {
            executor = BackgroundThreads.newSerialExecutor("com.ixnotec.dragon.toolkit.TaskRunner");
        }
        return executor;
    }
}
