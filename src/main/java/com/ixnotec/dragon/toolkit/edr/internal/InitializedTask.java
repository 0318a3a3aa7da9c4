/*
 * Calls the initialize listener's onLoaded with the recognizer and whether loading succeeded,
 * posted on the callback handler by InitTask; a null listener is skipped.
 */
package com.ixnotec.dragon.toolkit.edr.internal;

import com.ixnotec.dragon.toolkit.edr.EdrRecognizer;

final class InitializedTask implements Runnable {
    final EdrRecognizerImpl owner;
    final EdrRecognizer.InitializeListener listener;
    final EdrRecognizer instance;
    final boolean loaded;

    InitializedTask(EdrRecognizerImpl owner, EdrRecognizer.InitializeListener listener, EdrRecognizer instance, boolean loaded) {
        this.owner = owner;
        this.listener = listener;
        this.instance = instance;
        this.loaded = loaded;
    }

    @Override
    public final void run() {
        if (this.listener != null) {
            this.listener.onLoaded(this.instance, this.loaded);
        }

    }
}
