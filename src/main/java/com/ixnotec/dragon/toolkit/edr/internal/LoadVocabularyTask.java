/*
 * Replaces the native recognizer's word sets with those of a UserVocabulary on the worker thread.
 * It unregisters every registered set, registers each new set and builds them by id, then reports
 * through RebuildErrorTask or RebuildCompleteTask. A stage that reports a failure ends the run, so
 * a failed unregister means nothing is registered and a failed register means nothing is built.
 */
package com.ixnotec.dragon.toolkit.edr.internal;

import com.ixnotec.dragon.toolkit.edr.EdrRecognizer;
import com.ixnotec.dragon.toolkit.edr.UserVocabulary;
import com.ixnotec.dragon.toolkit.edr.WordSet;
import com.ixnotec.dragon.toolkit.edr.internal.jni.EDRReturnCode;
import com.ixnotec.dragon.toolkit.edr.internal.jni.MutableInteger;
import com.ixnotec.dragon.toolkit.edr.internal.jni.StringArray;

import java.util.List;

final class LoadVocabularyTask implements Runnable {
    final EdrRecognizerImpl owner;
    final EdrRecognizer.RebuildListener listener;
    final UserVocabulary vocabulary;

    LoadVocabularyTask(EdrRecognizerImpl owner, EdrRecognizer.RebuildListener listener, UserVocabulary v) {
        this.owner = owner;
        this.listener = listener;
        this.vocabulary = v;
    }

    @Override
    public final void run() {
        EDRReturnCode code;
        {
            StringArray currentIds = new StringArray();
            this.owner.dictationRecognizer.getRegisteredWordSets(currentIds);
            MutableInteger size = new MutableInteger();
            currentIds.getSize(size);
            code = EDRReturnCode.EDRRETURNCODE_SUCCESS;

            // Every id is tried even after a failure, and code keeps the last failing code.
            for(int i = 0; i < size.getValue(); ++i) {
                StringBuffer id = new StringBuffer();
                currentIds.getStringAtIndex(i, id);
                EDRReturnCode delCode = this.owner.dictationRecognizer.unregisterWordSet(id.toString());
                if (delCode != EDRReturnCode.EDRRETURNCODE_SUCCESS) {
                    code = delCode;
                }
            }

            currentIds.delete();
        }

        if (code != EDRReturnCode.EDRRETURNCODE_SUCCESS) {
            this.owner.callbackHandler.post(new RebuildErrorTask(owner, listener, code));
        } else {
            // The vocabulary must be a UserVocabularyImpl and each word set a WordSetImpl, or the
            // casts throw.
            List<WordSet> wordSets = ((UserVocabularyImpl)this.vocabulary).getWordSets();
            StringArray wordSetIds = new StringArray();
            wordSetIds.clear();

            // Every set is attempted and its id pushed even after a failure. With three sets where
            // only the second fails, all three are tried, code holds the second set's code, and
            // the build is skipped.
            for (WordSet s : wordSets) {
                WordSetImpl ws = (WordSetImpl)s;
                com.ixnotec.dragon.toolkit.edr.internal.jni.WordSet nativeWordset = ws.toNative();
                EDRReturnCode addCode = this.owner.dictationRecognizer.registerWordSet(nativeWordset);
                // The native word set is deleted after the register call, whatever its result.
                nativeWordset.delete();
                if (addCode != EDRReturnCode.EDRRETURNCODE_SUCCESS) {
                    code = addCode;
                }

                wordSetIds.push(ws.getId());
            }

            if (code != EDRReturnCode.EDRRETURNCODE_SUCCESS) {
                wordSetIds.delete();
                this.owner.callbackHandler.post(new RebuildErrorTask(this.owner, this.listener, code));
            } else {
                // The ids are passed in the vocabulary's order and the native array is deleted
                // after the call.
                EDRReturnCode buildCode = this.owner.dictationRecognizer.buildWordSets(wordSetIds);
                wordSetIds.delete();
                if (buildCode != EDRReturnCode.EDRRETURNCODE_SUCCESS) {
                    this.owner.callbackHandler.post(new RebuildErrorTask(this.owner, this.listener, buildCode));
                } else {
                    if (this.listener != null) {
                        // The completion carries the same vocabulary object that was requested.
                        this.owner.callbackHandler.post(new RebuildCompleteTask(this.owner, this.listener, this.vocabulary));
                    }

                }
            }
        }
    }
}
