/*
 * Hands a recognition result to the listener's onResult on the callback handler. DictationListener
 * posts it for results events and for the end of recognition; a null listener is skipped.
 */
package com.ixnotec.dragon.toolkit.edr.internal;

import com.ixnotec.dragon.toolkit.edr.EdrRecognizer;
import com.ixnotec.dragon.toolkit.edr.EdrResult;

final class ResultTask implements Runnable {
    final EdrRecognizerImpl owner;
    final EdrRecognizer.RecognitionListener listener;
    final EdrResult result;

    ResultTask(EdrRecognizerImpl owner, EdrRecognizer.RecognitionListener listener, EdrResult result) {
        this.owner = owner;
        this.listener = listener;
        this.result = result;
    }

    @Override
    public final void run() {
        if (this.listener != null) {
            this.listener.onResult(this.result);
        }

    }
}
