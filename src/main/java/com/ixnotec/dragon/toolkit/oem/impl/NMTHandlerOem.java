package com.ixnotec.dragon.toolkit.oem.impl;

import android.os.Handler;
import android.os.Looper;

import com.ixnotec.dragon.toolkit.oem.api.NMTHandler;
import com.ixnotec.dragon.toolkit.util.internal.MessageLoop;

/**
 * NMTHandler on Android: posts to the looper of the thread that made it (the main looper when that
 * thread has none), or to a worker thread's MessageLoop.
 */
public final class NMTHandlerOem implements NMTHandler {

    private final Handler handler;
    private final MessageLoop messageLoop;
    /** Only for toString, to tell handlers apart in logs. */
    private final Object owner;

    public NMTHandlerOem() {
        this((Object) null);
    }

    /**
     * @param owner the object the handler works for; it names the handler in logs
     */
    public NMTHandlerOem(Object owner) {
        Looper looper = Looper.myLooper();
        this.handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        this.messageLoop = null;
        this.owner = owner;
    }

    public NMTHandlerOem(MessageLoop messageLoop) {
        this.handler = null;
        this.messageLoop = messageLoop;
        this.owner = null;
    }

    @Override
    public void post(Runnable runnable) {
        postDelayed(runnable, 0);
    }

    @Override
    public void postToLooper(Runnable runnable) {
        postDelayed(runnable, 0);
    }

    @Override
    public void postDelayed(Runnable runnable, long delayMillis) {
        if (messageLoop != null) {
            messageLoop.postDelayed(runnable, delayMillis);
        } else {
            handler.postDelayed(runnable, delayMillis);
        }
    }

    @Override
    public void remove(Runnable runnable) {
        if (messageLoop != null) {
            messageLoop.remove(runnable);
        } else {
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    public String toString() {
        return "NMTHandlerOem[" + (owner != null ? owner : (messageLoop != null ? "worker" : handler.getLooper().getThread().getName())) + "]";
    }
}
