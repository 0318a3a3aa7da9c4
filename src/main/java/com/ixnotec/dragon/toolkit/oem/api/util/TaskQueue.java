package com.ixnotec.dragon.toolkit.oem.api.util;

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

    private final SerialExecutor executor = new SerialExecutor();

    public TaskQueue() {
    }

    public void addTask(final Task task) {
        Preconditions.checkNotNull("task", task);
        executor.execute(new SerialExecutor.Task() {
            @Override
            public Object doWork() {
                return task.process();
            }

            @Override
            public void onWorkDone(Object result) {
                task.onProcessed(result);
            }
        });
    }
}
