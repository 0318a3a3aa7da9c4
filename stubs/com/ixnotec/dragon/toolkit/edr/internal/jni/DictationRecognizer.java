// Stand-in for the SWIG binding of the embedded dictation engine (native libraries mrec,
// textproc, server and dmt_edr; closed, not on any registry). It keeps the engine's plain state
// (initialised, asleep, the registered and built word sets, the running recognition) and, instead
// of recognizing speech, finds speech segments by their energy (standin.speech.EnergyDetector).
// When a recognition stops it reports a RESULTS event whose one text has a word per speech
// segment: the built vocabulary's words in turn, or "speech" without a vocabulary; then the
// END_OF_RECOGNITION event. Events are delivered on the calling thread.
package com.ixnotec.dragon.toolkit.edr.internal.jni;

import standin.speech.EnergyDetector;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DictationRecognizer {

    private boolean initialized;
    private boolean asleep;
    private Map<String, String> params = new LinkedHashMap<String, String>();
    private final Map<String, List<String>> registered = new LinkedHashMap<String, List<String>>();
    private final List<String> built = new ArrayList<String>();
    private IDictationRecognizerListener listener;
    private EnergyDetector detector;
    private int utterances;

    public synchronized EDRReturnCode init(StringMap params) {
        if (params == null) {
            return EDRReturnCode.EDRRETURNCODE_INVALID_PARAMETER;
        }
        if (this.initialized) {
            return EDRReturnCode.EDRRETURNCODE_INVALID_STATE;
        }
        this.params = params.toMap();
        this.initialized = true;
        return EDRReturnCode.EDRRETURNCODE_SUCCESS;
    }

    public EDRReturnCode startRecognition(StringMap params, IDictationRecognizerListener listener) {
        return start(params != null ? params.toMap() : null, listener);
    }

    public EDRReturnCode startRecognition(IDictationRecognizerListener listener) {
        return start(null, listener);
    }

    private synchronized EDRReturnCode start(Map<String, String> recognitionParams, IDictationRecognizerListener listener) {
        if (!this.initialized || this.asleep || this.listener != null) {
            return EDRReturnCode.EDRRETURNCODE_INVALID_STATE;
        }
        if (listener == null) {
            return EDRReturnCode.EDRRETURNCODE_INVALID_PARAMETER;
        }
        int rate = 16000;
        String value = recognitionParams != null ? recognitionParams.get("audio.rate") : this.params.get("audio.rate");
        if (value != null) {
            try {
                rate = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                return EDRReturnCode.EDRRETURNCODE_INVALID_PARAMETER;
            }
        }
        this.listener = listener;
        this.detector = new EnergyDetector(rate);
        listener.eventCallback(new Event(EDRRecognizerEvent.EDRRECOGNIZEREVENT_START_OF_RECOGNITION));
        return EDRReturnCode.EDRRETURNCODE_SUCCESS;
    }

    /**
     * Audio of the running recognition, 16-bit PCM.
     */
    public synchronized EDRReturnCode processAudio(short[] samples) {
        if (this.listener == null) {
            return EDRReturnCode.EDRRETURNCODE_INVALID_STATE;
        }
        this.detector.feed(samples);
        return EDRReturnCode.EDRRETURNCODE_SUCCESS;
    }

    /**
     * Ends the running recognition with its result; without one it does nothing.
     */
    public EDRReturnCode stopRecognition() {
        IDictationRecognizerListener target;
        List<String> nbest = new ArrayList<String>();
        synchronized (this) {
            if (this.listener == null) {
                return EDRReturnCode.EDRRETURNCODE_SUCCESS;
            }
            target = this.listener;
            this.listener = null;
            int segments = this.detector.getSegmentCount();
            if (segments > 0) {
                List<String> vocabulary = new ArrayList<String>();
                for (String id : this.built) {
                    vocabulary.addAll(this.registered.get(id));
                }
                StringBuilder text = new StringBuilder();
                for (int i = 0; i < segments; i++) {
                    if (i > 0) {
                        text.append(' ');
                    }
                    text.append(vocabulary.isEmpty() ? "speech" : vocabulary.get((this.utterances + i) % vocabulary.size()));
                }
                nbest.add(text.toString());
                this.utterances += segments;
            }
            this.detector = null;
        }
        target.eventCallback(new EventResults(nbest));
        target.eventCallback(new Event(EDRRecognizerEvent.EDRRECOGNIZEREVENT_END_OF_RECOGNITION));
        return EDRReturnCode.EDRRETURNCODE_SUCCESS;
    }

    public synchronized EDRReturnCode cancelRecognition() {
        this.listener = null;
        this.detector = null;
        return EDRReturnCode.EDRRETURNCODE_SUCCESS;
    }

    public synchronized EDRReturnCode getRegisteredWordSets(StringArray out) {
        for (String id : this.registered.keySet()) {
            out.push(id);
        }
        return EDRReturnCode.EDRRETURNCODE_SUCCESS;
    }

    public synchronized EDRReturnCode registerWordSet(WordSet wordSet) {
        if (!this.initialized) {
            return EDRReturnCode.EDRRETURNCODE_INVALID_STATE;
        }
        if (wordSet == null || wordSet.getId() == null) {
            return EDRReturnCode.EDRRETURNCODE_INVALID_PARAMETER;
        }
        // The words are copied: the caller deletes its word set right after.
        this.registered.put(wordSet.getId(), wordSet.getWords());
        return EDRReturnCode.EDRRETURNCODE_SUCCESS;
    }

    public synchronized EDRReturnCode unregisterWordSet(String id) {
        if (this.registered.remove(id) == null) {
            return EDRReturnCode.EDRRETURNCODE_NOT_FOUND;
        }
        this.built.remove(id);
        return EDRReturnCode.EDRRETURNCODE_SUCCESS;
    }

    public synchronized EDRReturnCode buildWordSets(StringArray ids) {
        List<String> wanted = ids.toList();
        for (String id : wanted) {
            if (!this.registered.containsKey(id)) {
                return EDRReturnCode.EDRRETURNCODE_NOT_FOUND;
            }
        }
        this.built.clear();
        this.built.addAll(wanted);
        return EDRReturnCode.EDRRETURNCODE_SUCCESS;
    }

    public synchronized EDRReturnCode unbuildWordSets() {
        this.built.clear();
        return EDRReturnCode.EDRRETURNCODE_SUCCESS;
    }

    /**
     * Frees resources until wake; a running recognition is cancelled.
     */
    public synchronized EDRReturnCode sleep() {
        if (!this.initialized || this.asleep) {
            return EDRReturnCode.EDRRETURNCODE_INVALID_STATE;
        }
        this.listener = null;
        this.detector = null;
        this.asleep = true;
        return EDRReturnCode.EDRRETURNCODE_SUCCESS;
    }

    public synchronized EDRReturnCode wake() {
        if (!this.initialized || !this.asleep) {
            return EDRReturnCode.EDRRETURNCODE_INVALID_STATE;
        }
        this.asleep = false;
        return EDRReturnCode.EDRRETURNCODE_SUCCESS;
    }

    /**
     * Forgets the speaker adaptation (here: the count of utterances heard).
     */
    public synchronized EDRReturnCode resetSpeakerProfile() {
        if (!this.initialized) {
            return EDRReturnCode.EDRRETURNCODE_INVALID_STATE;
        }
        this.utterances = 0;
        return EDRReturnCode.EDRRETURNCODE_SUCCESS;
    }

    /**
     * Ends the engine: the recognizer is no longer initialised.
     */
    public synchronized void finish() {
        this.listener = null;
        this.detector = null;
        this.initialized = false;
        this.asleep = false;
    }

    public synchronized void delete() {
        this.registered.clear();
        this.built.clear();
    }
}
