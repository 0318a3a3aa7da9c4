/*
 * Builds a CompositeRecognitionResult from a local result, the cloud results gathered so far and
 * any cloud error, and hands it to the hybrid recognizer's listener.
 * HybridRecognizerImpl.postCompositeResult creates one per posting and runs it on its TaskRunner:
 * runInBackground produces a result-or-error pair, and onPostExecute takes that pair. Delivery
 * happens only while the task's session is still the recognizer's currentSession. The task clears
 * that field when the result is final or building failed, which ends the session.
 */
package com.ixnotec.dragon.toolkit.hybrid;

import android.util.Pair;

import com.ixnotec.dragon.toolkit.cloudservices.recognizer.CloudRecognitionError;
import com.ixnotec.dragon.toolkit.cloudservices.recognizer.CloudRecognitionResult;
import com.ixnotec.dragon.toolkit.oem.api.util.TaskRunner;
import com.ixnotec.dragon.toolkit.recognition.InterpretException;
import com.ixnotec.dragon.toolkit.recognition.LocalRecognitionResult;

import java.util.List;

final class CompositeResultTask extends TaskRunner.Task<Pair<HybridRecognitionResult, HybridRecognitionError>>
{
    private final HybridRecognizerImpl hybridRecognizer;
    private final LocalRecognitionResult result;
    private final List<CloudRecognitionResult> cloudResults;
    private final CloudRecognitionError cloudError;
    private final HybridRecognizerImpl.RecognitionSession session;
    private final boolean isFinal;
    private final HybridRecognizer.Listener listener;
    
    CompositeResultTask(final HybridRecognizerImpl hybridRecognizer, final LocalRecognitionResult result, final List<CloudRecognitionResult> cloudResults, final CloudRecognitionError cloudError, final HybridRecognizerImpl.RecognitionSession session, final boolean isFinal, final HybridRecognizer.Listener listener) {
        this.hybridRecognizer = hybridRecognizer;
        this.result = result;
        this.cloudResults = cloudResults;
        this.cloudError = cloudError;
        this.session = session;
        this.isFinal = isFinal;
        this.listener = listener;
    }
    
    @Override
    public final Pair<HybridRecognitionResult, HybridRecognitionError> runInBackground() {
        return this.buildResult();
    }
    
    @Override
    public final void onPostExecute(final Pair<HybridRecognitionResult, HybridRecognitionError> pair) {
        // A session that was cancelled or replaced while the result was being built no longer
        // matches, so its pair is dropped without telling the listener.
        if (session == this.hybridRecognizer.currentSession) {
            // A non-final result that built correctly leaves the session current, so later cloud
            // results can still be posted. For example, isFinal false with a built result keeps
            // currentSession and calls onResult, while a failed build ends the session even when
            // isFinal is false.
            if (isFinal || pair.first == null) {
                this.hybridRecognizer.currentSession = null;
            }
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
            // The constructor may throw InterpretException; the catch turns that into an error
            // pair, so the returned pair always has exactly one non-null side.
            pair = new Pair<HybridRecognitionResult, HybridRecognitionError>(new CompositeRecognitionResult(this.result, this.cloudResults, this.cloudError, session.updateRequiredList), (HybridRecognitionError)null);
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
