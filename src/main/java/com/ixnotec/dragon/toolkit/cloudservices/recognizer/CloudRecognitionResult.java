package com.ixnotec.dragon.toolkit.cloudservices.recognizer;

import com.ixnotec.dragon.toolkit.core.data.Data;

/**
 * A result of a cloud recognition: the cloud's result dictionary (for dictation, "transcriptions",
 * "prompt" and "choices").
 */
public class CloudRecognitionResult {

    private final Data.Dictionary dictionary;
    private final boolean isFinal;
    private final String transactionId;

    public CloudRecognitionResult(Data.Dictionary dictionary, boolean isFinal, String transactionId) {
        this.dictionary = dictionary;
        this.isFinal = isFinal;
        this.transactionId = transactionId;
    }

    public Data.Dictionary getDictionary() {
        return dictionary;
    }

    /**
     * @return true for the recognition's last result
     */
    public boolean isFinal() {
        return isFinal;
    }

    /**
     * @return the cloud's transaction id, or null
     */
    public String getTransactionId() {
        return transactionId;
    }

    @Override
    public String toString() {
        return "CloudRecognitionResult[" + (isFinal ? "final, " : "") + dictionary + "]";
    }
}
