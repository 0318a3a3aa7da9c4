/*
 * Tells the initialize listener that requested could not be initialized because existing still
 * holds the single-instance claim. A null listener is skipped. For a repeated initialize on one
 * object, both arguments are that object.
 */
package com.ixnotec.dragon.toolkit.edr.internal;

import com.ixnotec.dragon.toolkit.edr.EdrRecognizer;

final class InstanceAlreadyLoadedTask implements Runnable {
    final EdrRecognizerImpl owner;
    final EdrRecognizer.InitializeListener listener;
    final EdrRecognizer requested;
    final EdrRecognizer existing;

    InstanceAlreadyLoadedTask(EdrRecognizerImpl owner, EdrRecognizer.InitializeListener listener, EdrRecognizer requested, EdrRecognizer existing) {
        this.owner = owner;
        this.listener = listener;
        this.requested = requested;
        this.existing = existing;
    }

    @Override
    public final void run() {
        if (this.listener != null) {
            this.listener.onInstanceAlreadyLoaded(this.requested, this.existing);
        }

    }
}
