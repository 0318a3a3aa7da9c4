package com.ixnotec.dragon.toolkit.edr.internal;

import com.ixnotec.dragon.toolkit.edr.internal.jni.EDRReturnCode;

/**
 * Runs on the worker thread: gives one chunk of audio to the engine. Audio for a recognition that
 * has ended is dropped; an engine failure is reported to the recognition's listener.
 */
final class AudioChunkTask implements Runnable {
    final EdrRecognizerImpl owner;
    final short[] samples;

    AudioChunkTask(EdrRecognizerImpl owner, short[] samples) {
        this.owner = owner;
        this.samples = samples;
    }

    @Override
    public final void run() {
        EdrRecognizerImpl.DictationListener recognition;
        synchronized (this.owner) {
            recognition = this.owner.activeRecognition;
        }
        if (recognition == null || this.owner.dictationRecognizer == null) {
            return;
        }
        EDRReturnCode code = this.owner.dictationRecognizer.processAudio(this.samples);
        if (code != EDRReturnCode.EDRRETURNCODE_SUCCESS) {
            recognition.reportError(code);
        }
    }
}
