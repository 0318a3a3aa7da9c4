/*
 * Runs a dedicated thread that holds an Android Looper and exposes it through a MessageLoop.
 * start() launches the thread, which prepares a Looper, initialises the message loop and then
 * blocks in Looper.loop(). getHandler() wraps that loop, and stop() posts a task that quits the
 * looper of the thread that runs it. addRunnable and removeRunnable do nothing.
 */
package com.ixnotec.dragon.toolkit.oem.impl;

import android.os.Looper;

import com.ixnotec.dragon.toolkit.oem.api.NMTHandler;
import com.ixnotec.dragon.toolkit.oem.api.WorkerThread;
import com.ixnotec.dragon.toolkit.oem.api.util.Preconditions;
import com.ixnotec.dragon.toolkit.util.internal.MessageLoop;

public final class LooperWorkerThread implements WorkerThread
{
    @Override
    public void start()
    {
        workerThread.start();
    }

    /**
     * Quits the looper of the worker thread.
     */
    @Override
    public void stop()
    {
        messageLoop.post(new Runnable() {
            @Override
            public void run()
            {
                // Looper.myLooper() gives the looper of whichever thread executes this posted
                // task, so that is the loop that gets quit.
                Looper.myLooper().quit();
            }
        });
    }

    @Override
    public NMTHandler getHandler()
    {
        // Each call builds a new handler, but every handler wraps the same message loop.
        return new NMTHandlerOem(messageLoop);
    }

    @Override
    public Thread getThread()
    {
        return (workerThread);
    }

    private final MessageLoop messageLoop;

    private final Thread workerThread;

    public LooperWorkerThread()
    {
        this("com.ixnotec.dragon.toolkit.util.WorkerThread");
    }

    public LooperWorkerThread(String threadName)
    {
        Preconditions.checkNotNull("threadName", threadName);

        this.messageLoop = new MessageLoop();
        this.workerThread = new Thread(new Runnable() {
            @Override
            public void run()
            {
                // Looper.prepare() creates this thread's looper, and it runs before
                // messageLoop.init() and Looper.loop().
                Looper.prepare();

                messageLoop.init();
                // Blocks until the looper is quit, after which run() returns and the thread ends.
                Looper.loop();
            }
        }, threadName);
    }

    @Override
    public void addRunnable(Runnable runnable) {
        // Doesn't do anything
    }

    @Override
    public void removeRunnable(Runnable runnable) {
        // Doesn't do anything
    }
}
