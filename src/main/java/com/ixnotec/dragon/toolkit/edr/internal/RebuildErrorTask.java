/*
 * Passes a failing code from a vocabulary load or clear to the rebuild listener's onError as a
 * RecognizerException. A null listener makes it a no-op, so callers post it without checking.
 */
package com.ixnotec.dragon.toolkit.edr.internal;

import com.ixnotec.dragon.toolkit.edr.EdrRecognizer;
import com.ixnotec.dragon.toolkit.edr.internal.jni.EDRReturnCode;

final class RebuildErrorTask implements Runnable {
    final EdrRecognizerImpl owner;
    final EdrRecognizer.RebuildListener listener;
    final EDRReturnCode code;

    RebuildErrorTask(EdrRecognizerImpl owner, EdrRecognizer.RebuildListener listener, EDRReturnCode code) {
        this.owner = owner;
        this.listener = listener;
        this.code = code;
    }

    @Override
    public final void run() {
        if (this.listener != null) {
            this.listener.onError(new RecognizerException(this.code));
        }

    }
}
