package com.ixnotec.dragon.toolkit.elvis;

import com.ixnotec.dragon.toolkit.recognition.LocalRecognitionResult;

/**
 * The result of an Elvis recognition: the n-best list, the gate confidence of the best choice,
 * where the speech lay in the audio and how long recognition took.
 */
public class ElvisResult implements LocalRecognitionResult {

    /** A result found while audio still flows (for example a wake-up phrase). */
    public static final int TYPE_PARTIAL = 0;

    /** The result of a finished recognition. */
    public static final int TYPE_FINAL = 1;

    private final ElvisNbestList choiceList;
    private final int gateConfidence;
    private final long speechStartMs;
    private final long speechEndMs;
    private final long recognitionStartMs;
    private final long recognitionEndMs;
    private final int resultType;
    private final String miscLogging;

    /**
     * Times are -1 when unknown.
     */
    public ElvisResult(ElvisNbestList choiceList, int gateConfidence, long speechStartMs, long speechEndMs,
            long recognitionStartMs, long recognitionEndMs, int resultType, String miscLogging) {
        this.choiceList = choiceList;
        this.gateConfidence = gateConfidence;
        this.speechStartMs = speechStartMs;
        this.speechEndMs = speechEndMs;
        this.recognitionStartMs = recognitionStartMs;
        this.recognitionEndMs = recognitionEndMs;
        this.resultType = resultType;
        this.miscLogging = miscLogging;
    }

    public ElvisNbestList getChoiceList() {
        return this.choiceList;
    }

    public int getGateConfidence() {
        return this.gateConfidence;
    }

    public long getSpeechStartMs() {
        return this.speechStartMs;
    }

    public long getSpeechEndMs() {
        return this.speechEndMs;
    }

    /**
     * Time the recognition took, or -1 when unknown.
     */
    public long getRecognitionDurationMs() {
        return (this.recognitionStartMs < 0 || this.recognitionEndMs < 0) ? -1 : this.recognitionEndMs - this.recognitionStartMs;
    }

    public int getResultType() {
        return this.resultType;
    }

    public boolean isFinal() {
        return this.resultType == TYPE_FINAL;
    }

    public String getMiscLogging() {
        return this.miscLogging;
    }

    @Override
    public String toString() {
        return "ElvisResult [choices=" + this.choiceList + ", gateConfidence=" + this.gateConfidence + ", type=" + this.resultType + "]";
    }
}
