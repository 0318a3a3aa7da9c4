/*
 * Combines a local and a cloud interpretation with an InterpretedRecognitionCombiner into a
 * HybridRecognitionResult, and hands it to the recognizer's listener.
 * HybridRecognizerImpl.postHybridResult creates it and runs it on its TaskRunner: runInBackground
 * builds a result-or-error pair, and onPostExecute takes that pair. Either interpretation may be
 * null when that side failed, was cut short or was never used.
 */
package com.ixnotec.dragon.toolkit.hybrid;

import android.util.Pair;

import com.ixnotec.dragon.toolkit.oem.api.util.TaskRunner;
import com.ixnotec.dragon.toolkit.recognition.InterpretException;
import com.ixnotec.dragon.toolkit.recognition.InterpretedRecognition;
import com.ixnotec.dragon.toolkit.recognition.InterpretedRecognitionCombiner;

final class HybridResultTask extends TaskRunner.Task<Pair<HybridRecognitionResult, HybridRecognitionError>>
{
    private final HybridRecognizerImpl hybridRecognizer;
    private final InterpretedRecognition localInterpretation;
    private final InterpretedRecognition cloudInterpretation;
    private final InterpretedRecognitionCombiner combiner;
    private final HybridRecognizerImpl.RecognitionSession session;
    private final HybridRecognizer.Listener listener;
    
    HybridResultTask(final HybridRecognizerImpl hybridRecognizer, final InterpretedRecognition localInterpretation, final InterpretedRecognition cloudInterpretation, final InterpretedRecognitionCombiner combiner, final HybridRecognizerImpl.RecognitionSession session, final HybridRecognizer.Listener listener) {
        this.hybridRecognizer = hybridRecognizer;
        this.localInterpretation = localInterpretation;
        this.cloudInterpretation = cloudInterpretation;
        this.combiner = combiner;
        this.session = session;
        this.listener = listener;
    }
    
    @Override
    public final Pair<HybridRecognitionResult, HybridRecognitionError> runInBackground() {
        return this.buildResult();
    }
    
    @Override
    public final void onPostExecute(final Pair<HybridRecognitionResult, HybridRecognitionError> pair) {
        // A stale session drops the pair silently. Otherwise every outcome ends the session,
        // unlike CompositeResultTask, which keeps it alive for non-final results.
        if (session == this.hybridRecognizer.currentSession) {
            this.hybridRecognizer.currentSession = null;
            if (pair.first != null) {
                listener.onResult(pair.first);
                return;
            }
            listener.onError(pair.second);
        }
    }
    
    private Pair<HybridRecognitionResult, HybridRecognitionError> buildResult() {
        Pair<HybridRecognitionResult, HybridRecognitionError> pair;
        try {
            // updateRequiredList is read from the session when the task runs, not when it was
            // created.
            pair = new Pair<HybridRecognitionResult, HybridRecognitionError>(new HybridRecognitionResult(this.localInterpretation, this.cloudInterpretation, this.combiner, session.updateRequiredList), (HybridRecognitionError)null);
        }
        catch (InterpretException ex) {
            final HybridRecognitionError hybridRecognitionError = new HybridRecognitionError();
            hybridRecognitionError.setCloudInterpretException(ex);
            // The same exception is stored as both the cloud and the local interpret exception, so
            // a listener checking either field finds it.
            hybridRecognitionError.setLocalInterpretException(ex);
            pair = new Pair<HybridRecognitionResult, HybridRecognitionError>((HybridRecognitionResult)null, hybridRecognitionError);
        }
        return pair;
    }
}
