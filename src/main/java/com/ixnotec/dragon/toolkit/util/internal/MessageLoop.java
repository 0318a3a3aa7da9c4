package com.ixnotec.dragon.toolkit.util.internal;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Posts runnables to a thread's looper. Runnables posted before init() has run on that thread are
 * kept and posted, in order, once it has.
 */
public final class MessageLoop {

    private Handler handler;
    private final List<Pair<Runnable, Long>> pending = new ArrayList<Pair<Runnable, Long>>();

    public MessageLoop() {
    }

    /**
     * Binds the loop to the calling thread's looper, which must be prepared.
     */
    public void init() {
        synchronized (pending) {
            handler = new Handler(Looper.myLooper());
            for (Pair<Runnable, Long> entry : pending) {
                handler.postDelayed(entry.first, entry.second);
            }
            pending.clear();
        }
    }

    public void post(Runnable runnable) {
        postDelayed(runnable, 0);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        synchronized (pending) {
            if (handler == null) {
                pending.add(new Pair<Runnable, Long>(runnable, delayMillis));
            } else {
                handler.postDelayed(runnable, delayMillis);
            }
        }
    }

    public void remove(Runnable runnable) {
        synchronized (pending) {
            if (handler == null) {
                for (Iterator<Pair<Runnable, Long>> it = pending.iterator(); it.hasNext();) {
                    if (it.next().first == runnable) {
                        it.remove();
                    }
                }
            } else {
                handler.removeCallbacks(runnable);
            }
        }
    }
}
