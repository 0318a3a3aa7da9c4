package com.ixnotec.dragon.toolkit.edr.internal;

import com.ixnotec.dragon.toolkit.edr.EdrRecognizer;
import com.ixnotec.dragon.toolkit.edr.internal.jni.EDRReturnCode;

/**
 * Runs on the worker thread: asks the engine to forget the speaker profile and posts the outcome
 * to the callback handler. Without an engine (not initialized) the outcome is a failure.
 */
final class ResetProfileTask implements Runnable {
    final EdrRecognizerImpl owner;
    final EdrRecognizer.ProfileListener listener;

    ResetProfileTask(EdrRecognizerImpl owner, EdrRecognizer.ProfileListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void run() {
        EDRReturnCode code = (this.owner.dictationRecognizer != null) ? this.owner.dictationRecognizer.resetSpeakerProfile() : EDRReturnCode.EDRRETURNCODE_FAILED;
        // The result task calls the listener without a null check.
        if (this.listener != null) {
            this.owner.callbackHandler.post(new ProfileResultTask(this, code));
        }
    }
}
