/*
 * Tells a rebuild listener that vocabulary work finished. It passes the loaded vocabulary, or null
 * after clearing, and a null listener is ignored.
 */
package com.ixnotec.dragon.toolkit.edr.internal;

import com.ixnotec.dragon.toolkit.edr.EdrRecognizer;
import com.ixnotec.dragon.toolkit.edr.UserVocabulary;

final class RebuildCompleteTask implements Runnable {
    final EdrRecognizerImpl owner;
    final EdrRecognizer.RebuildListener listener;
    final UserVocabulary vocabulary;

    RebuildCompleteTask(EdrRecognizerImpl owner, EdrRecognizer.RebuildListener listener, UserVocabulary vocabulary) {
        this.owner = owner;
        this.listener = listener;
        this.vocabulary = vocabulary;
    }

    @Override
    public final void run() {
        if (this.listener != null) {
            this.listener.onComplete(this.vocabulary);
        }

    }
}
