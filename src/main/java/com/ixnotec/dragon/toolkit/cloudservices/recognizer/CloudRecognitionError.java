/*
 * Wraps a TransactionError and passes its type, error code and text through unchanged, so a
 * recognition listener reads the failure from one object.
 */
package com.ixnotec.dragon.toolkit.cloudservices.recognizer;

import com.ixnotec.dragon.toolkit.cloudservices.TransactionError;

/**
 * Why a cloud recognition failed (or that it was cancelled).
 */
public class CloudRecognitionError {

    /**
     * The constructor does not check this for null, yet getType, getErrorCode and getErrorText
     * each dereference it, so it must be non-null.
     */
    private final TransactionError transactionError;

    public CloudRecognitionError(TransactionError transactionError) {
        this.transactionError = transactionError;
    }

    public TransactionError getTransactionError() {
        return transactionError;
    }

    /**
     * @return the TransactionError type (TransactionError.TYPE_CANCELED after cancel())
     */
    public int getType() {
        return transactionError.getType();
    }

    public int getErrorCode() {
        return transactionError.getErrorCode();
    }

    public String getErrorText() {
        return transactionError.getErrorText();
    }

    @Override
    public String toString() {
        return "CloudRecognitionError[" + transactionError + "]";
    }
}
