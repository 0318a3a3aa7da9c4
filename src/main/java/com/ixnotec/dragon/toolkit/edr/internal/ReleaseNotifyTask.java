/*
 * Calls onRelease with the released recognizer on the callback handler after ReleaseTask has
 * finished native teardown; a null listener is skipped.
 */
package com.ixnotec.dragon.toolkit.edr.internal;

import com.ixnotec.dragon.toolkit.edr.EdrRecognizer;

final class ReleaseNotifyTask implements Runnable {
    final EdrRecognizerImpl owner;
    final EdrRecognizer.ReleaseListener listener;
    final EdrRecognizerImpl instance;

    ReleaseNotifyTask(EdrRecognizerImpl owner, EdrRecognizer.ReleaseListener listener, EdrRecognizerImpl instance) {
        this.owner = owner;
        this.listener = listener;
        this.instance = instance;
    }

    @Override
    public final void run() {
        if (this.listener != null) {
            this.listener.onRelease(this.instance);
        }

    }
}
