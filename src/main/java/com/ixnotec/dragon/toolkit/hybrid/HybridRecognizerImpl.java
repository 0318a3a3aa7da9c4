/*
 * Runs one recognition on the local VoCon engine and on a cloud recognizer at once, over the same
 * audio, and reports a single merged outcome to a HybridRecognizer.Listener. setupPipes splits the
 * audio so that VoCon gets raw chunks and the cloud gets a Speex-encoded copy. Each start call
 * cancels the previous run and creates a RecognitionSession, which both sides' callbacks update;
 * whichever side finishes last posts the outcome. One overload passes raw results to a
 * CompositeResultTask, the other interprets both sides and combines them in a HybridResultTask.
 */
package com.ixnotec.dragon.toolkit.hybrid;

import android.util.Pair;

import com.ixnotec.dragon.toolkit.audio.AudioChunk;
import com.ixnotec.dragon.toolkit.audio.AudioSource;
import com.ixnotec.dragon.toolkit.audio.SpeechDetectionListener;
import com.ixnotec.dragon.toolkit.audio.pipes.DuplicatorPipe;
import com.ixnotec.dragon.toolkit.audio.pipes.SpeexEncoderPipe;
import com.ixnotec.dragon.toolkit.cloudservices.CloudServices;
import com.ixnotec.dragon.toolkit.cloudservices.DataParam;
import com.ixnotec.dragon.toolkit.cloudservices.Param;
import com.ixnotec.dragon.toolkit.cloudservices.recognizer.CloudRecognitionError;
import com.ixnotec.dragon.toolkit.cloudservices.recognizer.CloudRecognitionResult;
import com.ixnotec.dragon.toolkit.cloudservices.recognizer.CloudRecognizer;
import com.ixnotec.dragon.toolkit.cloudservices.recognizer.RecogSpec;
import com.ixnotec.dragon.toolkit.grammar.Scenario;
import com.ixnotec.dragon.toolkit.oem.api.Logger;
import com.ixnotec.dragon.toolkit.oem.api.util.Preconditions;
import com.ixnotec.dragon.toolkit.oem.api.util.TaskRunner;
import com.ixnotec.dragon.toolkit.recognition.InterpretException;
import com.ixnotec.dragon.toolkit.recognition.InterpretedRecognition;
import com.ixnotec.dragon.toolkit.recognition.InterpretedRecognitionCombiner;
import com.ixnotec.dragon.toolkit.recognition.LocalRecognitionResult;
import com.ixnotec.dragon.toolkit.recognition.RecognitionInterpreter;
import com.ixnotec.dragon.toolkit.vocon.VoconContext;
import com.ixnotec.dragon.toolkit.vocon.VoconError;
import com.ixnotec.dragon.toolkit.vocon.VoconRecognizer;
import com.ixnotec.dragon.toolkit.vocon.VoconResult;

import java.util.ArrayList;
import java.util.List;

final class HybridRecognizerImpl extends HybridRecognizer
{
    /**
     * Local engine, used for full recognition or, when the scenario has no VoCon contexts, only
     * for detecting start and end of speech.
     */
    private final VoconRecognizer voconRecognizer;
    private final CloudServices cloudServices;
    /**
     * The pipe fields are created by setupPipes and cleared by releasePipes. They are shared by
     * the whole recognizer, not kept per session.
     */
    private DuplicatorPipe<AudioChunk> duplicatorPipe;
    private AudioSource<AudioChunk> duplicatedSource;
    private SpeexEncoderPipe speexPipe;
    private AudioSource<AudioChunk> encodedSource;
    /**
     * Runs the CompositeResultTask and HybridResultTask instances posted by postCompositeResult
     * and postHybridResult.
     */
    private final TaskRunner taskRunner;
    /**
     * Package-private so that both result tasks can compare it with their own session and clear
     * it. postHybridResult, postCompositeResult and notifyError also drop their work unless their
     * session is this one. It is null when no recognition is running.
     */
    RecognitionSession currentSession;
    
    public HybridRecognizerImpl(final VoconRecognizer voconRecognizer, final CloudServices cloudServices) {
        Preconditions.checkNotNull("voconRecognizer", voconRecognizer);
        Preconditions.checkNotNull("cloudServices", cloudServices);
        this.voconRecognizer = voconRecognizer;
        this.cloudServices = cloudServices;
        this.taskRunner = new TaskRunner();
    }
    
    @Override
    public void startRecognition(final AudioSource<AudioChunk> audioSource, final Scenario scenario, final Listener listener) {
        // This overload has no interpreter to work with, so it always throws instead of starting
        // anything.
        Logger.error(this, "Method is not supported. See other startRecognition() methods.");
        throw new UnsupportedOperationException("Method is not supported. See other startRecognition() methods.");
    }
    
    @Override
    public void startRecognition(final AudioSource<AudioChunk> audioSource, final Scenario scenario, final RecognitionInterpreter<LocalRecognitionResult> recognitionInterpreter, final Listener listener) {
        Preconditions.checkNotNull("audioSource", audioSource);
        Preconditions.checkNotNull("scenario", scenario);
        Preconditions.checkNotNull("localArbitrationInterpreter", recognitionInterpreter);
        Preconditions.checkNotNull("listener", listener);
        final RecogSpec cloudRecogSpec = scenario.getCloudRecogSpec();
        final List<VoconContext> voconContexts = scenario.getVoconContexts();
        // If both were null, the code below would start only speech detection, with no recognizer
        // that could produce a result.
        Preconditions.checkAnyNotNull("Cloud recognition spec and Vocon contexts", cloudRecogSpec, voconContexts);
        // Cancelling first stops the old engines and clears currentSession, so pending callbacks
        // and tasks of the old session fail their session checks.
        this.cancel();
        final RecognitionSession currentSession = new RecognitionSession();
        currentSession.cloudResults = new ArrayList<CloudRecognitionResult>();
        // With no contexts, VoCon does no recognition and only reports speech boundaries; the
        // cloud then supplies the whole result.
        currentSession.voconEndpointOnly = (voconContexts == null || voconContexts.isEmpty());
        // The session is published before either engine starts, so that a callback arriving during
        // startRecognition already sees it as current.
        this.currentSession = currentSession;
        // setupPipes must run before duplicatedSource and encodedSource are handed to the engines
        // below.
        this.setupPipes(audioSource);
        if (cloudRecogSpec != null) {
            currentSession.cloudRecognizer = new CloudRecognizer(this.cloudServices);
            currentSession.cloudRecognizer.startRecognition(cloudRecogSpec, this.encodedSource, new CloudRecognizer.Listener() {
                @Override
                public void onResult(final CloudRecognitionResult cloudRecognitionResult) {
                    // cloudRecognizer is set to null once the cloud side is finished, or when
                    // VoCon decides the cloud is not needed, so any later cloud callback is
                    // ignored.
                    if (currentSession.cloudRecognizer == null) {
                        Logger.error(HybridRecognizerImpl.this, "Got unexpected Cloud result");
                        return;
                    }
                    currentSession.cloudResults.add(cloudRecognitionResult);
                    // Only a final result ends the cloud side; non-final results keep piling up in
                    // cloudResults.
                    if (cloudRecognitionResult.isFinal()) {
                        currentSession.cloudRecognizer = null;
                    }
                    // While full VoCon recognition is still running, the result is only stored,
                    // and VoCon's onResult posts it later together with its own result. In
                    // endpoint-only mode, each cloud result is posted at once.
                    if (!currentSession.voconActive || currentSession.voconEndpointOnly) {
                        HybridRecognizerImpl.this.releasePipes();
                        // isFinal is passed on so that the CompositeResultTask keeps the session
                        // alive for non-final results.
                        HybridRecognizerImpl.this.postCompositeResult(currentSession, currentSession.voconResult, currentSession.cloudResults, currentSession.cloudError, cloudRecognitionResult.isFinal(), listener);
                    }
                }
                
                public void onError(final CloudRecognitionError error) {
                    if (currentSession.cloudRecognizer == null) {
                        Logger.error(HybridRecognizerImpl.this, "Got unexpected Cloud error");
                        return;
                    }
                    currentSession.cloudError = error;
                    currentSession.cloudRecognizer = null;
                    // The same wait rule applies to errors: while full VoCon recognition runs, the
                    // error is only stored, and VoCon's onResult later posts it inside the
                    // composite result.
                    if (!currentSession.voconActive || currentSession.voconEndpointOnly) {
                        HybridRecognizerImpl.this.releasePipes();
                        // A VoCon result rescues the recognition: it is delivered as a final
                        // composite result with the cloud error attached. Only when VoCon has no
                        // result does the listener get an error carrying both sides' errors.
                        if (currentSession.voconResult != null) {
                            HybridRecognizerImpl.this.postCompositeResult(currentSession, currentSession.voconResult, currentSession.cloudResults, currentSession.cloudError, true, listener);
                        }
                        else {
                            final HybridRecognitionError recognitionError = new HybridRecognitionError();
                            recognitionError.setVoconError(currentSession.voconError);
                            recognitionError.setCloudError(error);
                            HybridRecognizerImpl.this.notifyError(currentSession, recognitionError, listener);
                        }
                    }
                }
                
                public void onTransactionIdGenerated(final String transactionId) {
                }
            });
        }
        // The cloud recognizer may already have ended the session while it started, for example
        // through an immediate error that reached notifyError and cleared currentSession. VoCon is
        // started only if this session is still current.
        if (currentSession == this.currentSession) {
            if (currentSession.voconEndpointOnly) {
                Logger.warn(this, "VoCon is only used for end-pointing in this recognition.");
                // Here voconActive only guards against a repeated end-of-speech. Cloud callbacks
                // post anyway, because voconEndpointOnly is true.
                currentSession.voconActive = true;
                this.voconRecognizer.startSpeechDetection(this.duplicatedSource, new SpeechDetectionListener() {
                    @Override
                    public void onStartOfSpeech() {
                        listener.onStartOfSpeech();
                    }
                    
                    @Override
                    public void onEndOfSpeech() {
                        // The first end-of-speech clears voconActive, so a second one is logged
                        // and ignored.
                        if (!currentSession.voconActive) {
                            Logger.error(HybridRecognizerImpl.this, "Got unexpected Vocon end-of-speech");
                            return;
                        }
                        currentSession.voconActive = false;
                        HybridRecognizerImpl.this.voconRecognizer.stopListening();
                        HybridRecognizerImpl.this.releasePipes();
                        listener.onEndOfSpeech();
                        // In endpoint-only mode, end of speech is what tells the cloud recognizer
                        // to finish, through processResult.
                        if (currentSession.cloudRecognizer != null) {
                            currentSession.cloudRecognizer.processResult();
                        }
                    }
                });
            }
            else {
                // VoCon reports one result per context. onResult collects them and acts only once
                // this many have arrived; with 3 contexts, the first two are only stored and the
                // third triggers selection.
                final int size = voconContexts.size();
                final List<VoconResult> list = new ArrayList<VoconResult>();
                currentSession.voconActive = true;
                this.voconRecognizer.startRecognition(this.duplicatedSource, voconContexts, new SpeechDetectionListener() {
                    @Override
                    public void onStartOfSpeech() {
                        listener.onStartOfSpeech();
                    }
                    
                    @Override
                    public void onEndOfSpeech() {
                        // This end-of-speech handler leaves voconActive set, so the session ends
                        // only through the result listener below.
                        HybridRecognizerImpl.this.voconRecognizer.stopListening();
                        HybridRecognizerImpl.this.releasePipes();
                        listener.onEndOfSpeech();
                    }
                }, null, new VoconRecognizer.ResultListener() {
                    @Override
                    public void onResult(final VoconResult voconResult) {
                        if (!currentSession.voconActive) {
                            Logger.error(HybridRecognizerImpl.this, "Got unexpected Vocon result");
                            return;
                        }
                        list.add(voconResult);
                        if (list.size() < size) {
                            return;
                        }
                        // Keep the non-table result with the highest confidence; later results win ties.
                        int bestConfidence = 0;
                        VoconResult bestResult = null;
                        for (final VoconResult candidate : list) {
                            // TABLE results are never chosen. For example, non-table results with
                            // confidences 40 and 70 and a TABLE result with 90 give the 70 result.
                            // If all results are TABLE, bestResult stays null.
                            if (candidate.getResultType() != VoconResult.ResultType.TABLE) {
                                final int confidence = candidate.getConfidence();
                                new StringBuilder("Current confidence: ").append(confidence).append(" ,last best confidence: ").append(bestConfidence);
                                if (confidence < bestConfidence) {
                                    continue;
                                }
                                bestConfidence = confidence;
                                bestResult = candidate;
                            }
                        }
                        if (bestResult != null) {
                            // If no result was chosen, voconResult stays null and the composite
                            // result is posted without a local part.
                            currentSession.voconResult = bestResult;
                            if (currentSession.cloudRecognizer != null) {
                                final ArrayList<DataParam> params = new ArrayList<DataParam>(3);
                                // The interpreter may add DataParams for the cloud and decides
                                // whether the cloud result is still wanted. The parameters are
                                // sent before processResult so that the cloud gets them with the
                                // request.
                                final boolean processForCloud = recognitionInterpreter.processForCloud(bestResult, params);
                                for (final Param param : params) {
                                    currentSession.cloudRecognizer.sendParam(param);
                                }
                                currentSession.cloudRecognizer.processResult();
                                if (!processForCloud) {
                                    // Nulling cloudRecognizer makes any later cloud callbacks
                                    // return early, so the result is posted right below without
                                    // waiting for the cloud.
                                    currentSession.cloudRecognizer = null;
                                }
                            }
                        }
                        // Clearing voconActive before the check lets a still-pending cloud
                        // callback post the combined result when it arrives.
                        currentSession.voconActive = false;
                        if (currentSession.cloudRecognizer == null) {
                            HybridRecognizerImpl.this.releasePipes();
                            HybridRecognizerImpl.this.postCompositeResult(currentSession, currentSession.voconResult, currentSession.cloudResults, currentSession.cloudError, true, listener);
                        }
                    }
                    
                    @Override
                    public void onError(final VoconError voconError) {
                        if (!currentSession.voconActive) {
                            Logger.error(HybridRecognizerImpl.this, "Got unexpected Vocon error");
                            return;
                        }
                        currentSession.voconActive = false;
                        HybridRecognizerImpl.this.releasePipes();
                        // Without a pending cloud recognizer, the VoCon error ends the
                        // recognition. Otherwise the error is stored, and processResult lets the
                        // cloud side finish; its callback then sees voconActive false and posts or
                        // reports.
                        if (currentSession.cloudRecognizer == null) {
                            final HybridRecognitionError recognitionError = new HybridRecognitionError();
                            recognitionError.setVoconError(voconError);
                            recognitionError.setLocalInterpretException(null);
                            HybridRecognizerImpl.this.notifyError(currentSession, recognitionError, listener);
                        }
                        else {
                            currentSession.voconError = voconError;
                            currentSession.cloudRecognizer.processResult();
                        }
                    }
                });
            }
        }
    }
    
    @Override
    public void startRecognition(final AudioSource<AudioChunk> audioSource, final Scenario scenario, final RecognitionInterpreter<LocalRecognitionResult> recognitionInterpreter, final RecognitionInterpreter<CloudRecognitionResult> cloudInterpreter, final InterpretedRecognitionCombiner interpretedRecognitionCombiner, final Listener listener) {
        Preconditions.checkNotNull("audioSource", audioSource);
        Preconditions.checkNotNull("scenario", scenario);
        Preconditions.checkNotNull("localInterpreter", recognitionInterpreter);
        Preconditions.checkNotNull("cloudInterpreter", cloudInterpreter);
        Preconditions.checkNotNull("hybridCombiner", interpretedRecognitionCombiner);
        Preconditions.checkNotNull("listener", listener);
        final RecogSpec cloudRecogSpec = scenario.getCloudRecogSpec();
        final List<VoconContext> voconContexts = scenario.getVoconContexts();
        Preconditions.checkAnyNotNull("Cloud recognition spec and Vocon contexts", cloudRecogSpec, voconContexts);
        this.cancel();
        final RecognitionSession currentSession = new RecognitionSession();
        currentSession.voconEndpointOnly = (voconContexts == null || voconContexts.isEmpty());
        this.currentSession = currentSession;
        this.setupPipes(audioSource);
        if (cloudRecogSpec != null) {
            currentSession.cloudRecognizer = new CloudRecognizer(this.cloudServices);
            currentSession.cloudRecognizer.startRecognition(cloudRecogSpec, this.encodedSource, new CloudRecognizer.Listener() {
                @Override
                public void onResult(final CloudRecognitionResult cloudRecognitionResult) {
                    if (currentSession.cloudRecognizer == null) {
                        Logger.error(HybridRecognizerImpl.this, "Got unexpected Cloud result");
                        return;
                    }
                    try {
                        // Interpretation happens on arrival. A failure goes through handleError
                        // like a cloud error, with the exception recorded as a cloud interpret
                        // exception.
                        currentSession.cloudInterpretation = cloudInterpreter.getInterpretedResult(cloudRecognitionResult);
                        currentSession.updateRequiredList = cloudInterpreter.getUpdateRequiredList(cloudRecognitionResult);
                    }
                    catch (InterpretException ex) {
                        this.handleError(null, ex);
                        return;
                    }
                    // Unlike composite mode, the first cloud result that interprets without error
                    // ends the cloud side, whether or not it is final.
                    currentSession.cloudRecognizer = null;
                    if (!currentSession.voconActive || currentSession.voconEndpointOnly) {
                        HybridRecognizerImpl.this.releasePipes();
                        HybridRecognizerImpl.this.postHybridResult(currentSession, currentSession.voconInterpretation, currentSession.cloudInterpretation, interpretedRecognitionCombiner, listener);
                    }
                }
                
                public void onError(final CloudRecognitionError cloudRecognitionError) {
                    this.handleError(cloudRecognitionError, null);
                }
                
                // Shared by cloud errors and cloud interpretation failures; exactly one of the two
                // arguments is non-null when called from this listener.
                private void handleError(final CloudRecognitionError cloudRecognitionError, final InterpretException ex) {
                    if (currentSession.cloudRecognizer == null) {
                        Logger.error(HybridRecognizerImpl.this, "Got unexpected Cloud error");
                        return;
                    }
                    currentSession.cloudRecognizer = null;
                    if (!currentSession.voconActive || currentSession.voconEndpointOnly) {
                        HybridRecognizerImpl.this.releasePipes();
                        // A local interpretation is still delivered, combined with a null cloud
                        // interpretation. Only when it is missing does the listener get an error.
                        if (currentSession.voconInterpretation != null) {
                            HybridRecognizerImpl.this.postHybridResult(currentSession, currentSession.voconInterpretation, null, interpretedRecognitionCombiner, listener);
                        }
                        else {
                            final HybridRecognitionError recognitionError = new HybridRecognitionError();
                            recognitionError.setVoconError(currentSession.voconError);
                            recognitionError.setCloudError(cloudRecognitionError);
                            recognitionError.setCloudInterpretException(ex);
                            HybridRecognizerImpl.this.notifyError(currentSession, recognitionError, listener);
                        }
                    }
                }
                
                public void onTransactionIdGenerated(final String transactionId) {
                }
            });
        }
        if (currentSession == this.currentSession) {
            // Endpoint-only handling is the same as in composite mode: end of speech stops VoCon
            // and asks the cloud for its result.
            if (currentSession.voconEndpointOnly) {
                Logger.warn(this, "VoCon is only used for end-pointing in this recognition.");
                currentSession.voconActive = true;
                this.voconRecognizer.startSpeechDetection(this.duplicatedSource, new SpeechDetectionListener() {
                    @Override
                    public void onStartOfSpeech() {
                        listener.onStartOfSpeech();
                    }
                    
                    @Override
                    public void onEndOfSpeech() {
                        if (!currentSession.voconActive) {
                            Logger.error(HybridRecognizerImpl.this, "Got unexpected Vocon end-of-speech");
                            return;
                        }
                        currentSession.voconActive = false;
                        HybridRecognizerImpl.this.voconRecognizer.stopListening();
                        HybridRecognizerImpl.this.releasePipes();
                        listener.onEndOfSpeech();
                        if (currentSession.cloudRecognizer != null) {
                            currentSession.cloudRecognizer.processResult();
                        }
                    }
                });
            }
            else {
                final int size = voconContexts.size();
                final List<VoconResult> list = new ArrayList<VoconResult>();
                currentSession.voconActive = true;
                this.voconRecognizer.startRecognition(this.duplicatedSource, voconContexts, new SpeechDetectionListener() {
                    @Override
                    public void onStartOfSpeech() {
                        listener.onStartOfSpeech();
                    }
                    
                    @Override
                    public void onEndOfSpeech() {
                        HybridRecognizerImpl.this.voconRecognizer.stopListening();
                        HybridRecognizerImpl.this.releasePipes();
                        listener.onEndOfSpeech();
                    }
                }, null, new VoconRecognizer.ResultListener() {
                    @Override
                    public void onResult(final VoconResult voconResult) {
                        if (!currentSession.voconActive) {
                            Logger.error(HybridRecognizerImpl.this, "Got unexpected Vocon result");
                            return;
                        }
                        list.add(voconResult);
                        if (list.size() < size) {
                            return;
                        }
                        // Keep the non-table result with the highest confidence; later results win ties.
                        int bestConfidence = 0;
                        VoconResult bestResult = null;
                        for (final VoconResult candidate : list) {
                            if (candidate.getResultType() != VoconResult.ResultType.TABLE) {
                                final int confidence = candidate.getConfidence();
                                new StringBuilder("Current confidence: ").append(confidence).append(" ,last best confidence: ").append(bestConfidence);
                                if (confidence < bestConfidence) {
                                    continue;
                                }
                                bestConfidence = confidence;
                                bestResult = candidate;
                            }
                        }
                        // processForCloud stays true when no result was chosen or the cloud is
                        // absent; only the interpreter's answer can cut the cloud short.
                        boolean processForCloud = true;
                        if (bestResult != null) {
                            try {
                                // A local interpretation failure goes through the same handleError
                                // as a VoCon error, with a null VoconError. That handler clears
                                // voconActive and either reports the error or leaves the outcome
                                // to the cloud.
                                currentSession.voconInterpretation = recognitionInterpreter.getInterpretedResult(bestResult);
                            }
                            catch (InterpretException ex) {
                                this.handleError(null, ex);
                                return;
                            }
                            if (currentSession.cloudRecognizer != null) {
                                final ArrayList<DataParam> params = new ArrayList<DataParam>(3);
                                processForCloud = recognitionInterpreter.processForCloud(bestResult, params);
                                for (final Param param : params) {
                                    currentSession.cloudRecognizer.sendParam(param);
                                }
                                currentSession.cloudRecognizer.processResult();
                                if (!processForCloud) {
                                    currentSession.cloudRecognizer = null;
                                }
                            }
                        }
                        currentSession.voconActive = false;
                        if (currentSession.cloudRecognizer == null) {
                            HybridRecognizerImpl.this.releasePipes();
                            // Either interpretation may be null here, for example when no
                            // non-table VoCon result was found or the cloud was cut short. The
                            // combiner receives what is there.
                            HybridRecognizerImpl.this.postHybridResult(currentSession, currentSession.voconInterpretation, currentSession.cloudInterpretation, interpretedRecognitionCombiner, listener);
                        }
                    }
                    
                    public void onError(final VoconError voconError) {
                        this.handleError(voconError, null);
                    }
                    
                    // Shared by VoCon errors and local interpretation failures. The exception is
                    // stored as the local interpret exception only when the cloud is already
                    // finished.
                    private void handleError(final VoconError voconError, final InterpretException ex) {
                        if (!currentSession.voconActive) {
                            Logger.error(HybridRecognizerImpl.this, "Got unexpected Vocon error");
                            return;
                        }
                        currentSession.voconActive = false;
                        HybridRecognizerImpl.this.releasePipes();
                        if (currentSession.cloudRecognizer == null) {
                            final HybridRecognitionError recognitionError = new HybridRecognitionError();
                            recognitionError.setVoconError(voconError);
                            recognitionError.setLocalInterpretException(ex);
                            HybridRecognizerImpl.this.notifyError(currentSession, recognitionError, listener);
                        }
                        else {
                            // The local interpretation exception is not kept in the session, so if
                            // the cloud later fails too, the reported error carries only the VoCon
                            // error.
                            currentSession.voconError = voconError;
                            currentSession.cloudRecognizer.processResult();
                        }
                    }
                });
            }
        }
    }
    
    @Override
    public void stopRecognition() {
        // The session is not cleared here; it ends when the remaining callbacks deliver a result
        // or an error.
        if (this.currentSession != null) {
            this.voconRecognizer.stopListening();
            this.releasePipes();
            // In endpoint-only mode, stopping acts like end of speech: the cloud is asked for its
            // result. In full mode, VoCon's result listener still decides the outcome.
            if (this.currentSession.voconEndpointOnly) {
                this.currentSession.voconActive = false;
                if (this.currentSession.cloudRecognizer != null) {
                    this.currentSession.cloudRecognizer.processResult();
                }
            }
        }
    }
    
    @Override
    public void cancel() {
        if (this.currentSession != null) {
            // The interpretations are dropped, and currentSession is cleared before the engines
            // are cancelled, so that any callback or result task that still runs for this session
            // fails its session check.
            this.currentSession.voconInterpretation = null;
            this.currentSession.cloudInterpretation = null;
            // The cloud recognizer is read before the session reference is dropped, since
            // afterwards it can no longer be reached.
            final CloudRecognizer cloudRecognizer = this.currentSession.cloudRecognizer;
            this.currentSession = null;
            this.voconRecognizer.cancelRecognition();
            if (cloudRecognizer != null) {
                cloudRecognizer.cancel();
            }
            this.releasePipes();
        }
    }
    
    /**
     * Clears currentSession only if it still belongs to this session, so an error from an old
     * session cannot end a newer one. The given listener is notified only in that case.
     */
    private void notifyError(final RecognitionSession session, final HybridRecognitionError error, final Listener listener) {
        if (session == this.currentSession) {
            this.currentSession = null;
            listener.onError(error);
        }
    }
    
    private void postHybridResult(final RecognitionSession session, final InterpretedRecognition localInterpretation, final InterpretedRecognition cloudInterpretation, final InterpretedRecognitionCombiner combiner, final Listener listener) {
        // A stale session posts nothing. Otherwise the task is stored on the session and run;
        // after the check, this.currentSession is the same object as session.
        if (session == this.currentSession) {
            session.resultTask = new HybridResultTask(this, localInterpretation, cloudInterpretation, combiner, session, listener);
            this.taskRunner.execute(this.currentSession.resultTask);
        }
    }
    
    private void postCompositeResult(final RecognitionSession session, final LocalRecognitionResult localResult, final List<CloudRecognitionResult> cloudResults, final CloudRecognitionError cloudError, final boolean isFinal, final Listener listener) {
        // Same session check as postHybridResult, so a result from a cancelled run never reaches
        // the task runner.
        if (session == this.currentSession) {
            session.resultTask = new CompositeResultTask(this, localResult, cloudResults, cloudError, session, isFinal, listener);
            this.taskRunner.execute(this.currentSession.resultTask);
        }
    }
    
    private void setupPipes(final AudioSource<AudioChunk> audioSource) {
        // Releasing first detaches any chain left from an earlier recognition before a new one is
        // wired to audioSource.
        this.releasePipes();
        this.duplicatorPipe = new DuplicatorPipe<AudioChunk>();
        this.duplicatorPipe.connectAudioSource(audioSource);
        this.duplicatedSource = this.duplicatorPipe;
        (this.speexPipe = new SpeexEncoderPipe()).connectAudioSource(this.duplicatorPipe);
        this.encodedSource = this.speexPipe;
    }
    
    /**
     * Can be called more than once, and is called from several callbacks, because each pipe field
     * is nulled after it is released and the null checks skip the second call.
     */
    private void releasePipes() {
        if (this.duplicatorPipe != null) {
            this.duplicatorPipe.disconnectAudioSource();
            this.duplicatorPipe = null;
        }
        if (this.speexPipe != null) {
            this.speexPipe.disconnectAudioSource();
            this.speexPipe.release();
            this.speexPipe = null;
        }
    }
    
    /**
     * Per-recognition state shared by the callbacks of one startRecognition call. voconActive is
     * true while VoCon still owes a result or end of speech. cloudRecognizer is non-null while a
     * cloud outcome is still awaited. The pair of them decides which side posts the outcome.
     */
    static final class RecognitionSession
    {
        private boolean voconActive;
        private LocalRecognitionResult voconResult;
        private InterpretedRecognition voconInterpretation;
        private VoconError voconError;
        private boolean voconEndpointOnly;
        private CloudRecognizer cloudRecognizer;
        private List<CloudRecognitionResult> cloudResults;
        private InterpretedRecognition cloudInterpretation;
        private CloudRecognitionError cloudError;
        /**
         * Package-private because both result tasks read it when they build their result. It is
         * set from the cloud interpreter in hybrid mode.
         */
        List<String> updateRequiredList;
        private TaskRunner.Task<Pair<HybridRecognitionResult, HybridRecognitionError>> resultTask;
    }
}
