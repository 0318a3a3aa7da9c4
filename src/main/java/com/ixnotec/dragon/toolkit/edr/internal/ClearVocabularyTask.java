/*
 * Removes every word set registered with the native recognizer and then unbuilds the word sets.
 * The outcome goes to the callback handler: a RebuildErrorTask with the failing code, or a
 * RebuildCompleteTask with a null vocabulary when a listener is given. The work is posted to the
 * worker thread by clearUserVocabulary.
 */
package com.ixnotec.dragon.toolkit.edr.internal;

import com.ixnotec.dragon.toolkit.edr.EdrRecognizer;
import com.ixnotec.dragon.toolkit.edr.internal.jni.EDRReturnCode;
import com.ixnotec.dragon.toolkit.edr.internal.jni.MutableInteger;
import com.ixnotec.dragon.toolkit.edr.internal.jni.StringArray;

final class ClearVocabularyTask implements Runnable {
    final EdrRecognizerImpl owner;
    final EdrRecognizer.RebuildListener listener;

    ClearVocabularyTask(EdrRecognizerImpl owner, EdrRecognizer.RebuildListener listener) {
        this.owner = owner;
        this.listener = listener;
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
            // Every id is tried even after a failure, and code keeps the last failing code. With
            // ids a, b and c where b and c fail, c's code is the one reported.
            for(int i = 0; i < size.getValue(); ++i) {
                StringBuffer id = new StringBuffer();
                currentIds.getStringAtIndex(i, id);
                EDRReturnCode delCode = this.owner.dictationRecognizer.unregisterWordSet(id.toString());
                if (delCode != EDRReturnCode.EDRRETURNCODE_SUCCESS) {
                    code = delCode;
                }
            }

            // The native id array is released once the loop no longer needs it.
            currentIds.delete();
        }

        if (code != EDRReturnCode.EDRRETURNCODE_SUCCESS) {
            // RebuildErrorTask ignores a null listener, so this post needs no null check.
            this.owner.callbackHandler.post(new RebuildErrorTask(owner, listener, code));
        } else {
            // The unbuild step runs only when every unregister call returned success.
            EDRReturnCode unbuildCode = this.owner.dictationRecognizer.unbuildWordSets();
            if (unbuildCode != EDRReturnCode.EDRRETURNCODE_SUCCESS) {
                this.owner.callbackHandler.post(new RebuildErrorTask(this.owner, this.listener, unbuildCode));
            } else {
                if (this.listener != null) {
                    this.owner.callbackHandler.post(new RebuildCompleteTask(this.owner, this.listener, null));
                }

            }
        }

    }
}
