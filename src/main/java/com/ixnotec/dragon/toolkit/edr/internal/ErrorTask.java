/*
 * Delivers a native failure code to a recognition listener's onError as a RecognizerException on
 * the callback handler; a null listener makes it a no-op.
 */
package com.ixnotec.dragon.toolkit.edr.internal;

import com.ixnotec.dragon.toolkit.edr.EdrRecognizer;
import com.ixnotec.dragon.toolkit.edr.internal.jni.EDRReturnCode;

final class ErrorTask implements Runnable {
    final EdrRecognizerImpl owner;
    final EdrRecognizer.RecognitionListener listener;
    final EDRReturnCode code;

    ErrorTask(EdrRecognizerImpl owner, EdrRecognizer.RecognitionListener listener, EDRReturnCode code) {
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
