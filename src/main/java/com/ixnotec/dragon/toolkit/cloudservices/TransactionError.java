package com.ixnotec.dragon.toolkit.cloudservices;

/**
 * Why a transaction failed. Connection and timeout errors are soft: the same transaction may
 * succeed when tried again.
 */
public class TransactionError {

    /** The server answered with an error. */
    public static final int TYPE_SERVER = 0;
    /** The server could not be reached, or no session could be had (soft). */
    public static final int TYPE_CONNECTION = 1;
    /** No answer came in time (soft). */
    public static final int TYPE_TIMEOUT = 2;
    /** The transaction was cancelled. */
    public static final int TYPE_CANCELED = 3;

    private final int type;
    private final int errorCode;
    private final String errorText;

    public TransactionError(int type, int errorCode, String errorText) {
        this.type = type;
        this.errorCode = errorCode;
        this.errorText = errorText;
    }

    /**
     * @return one of the TYPE_ constants
     */
    public int getType() {
        return type;
    }

    /**
     * @return the server's error code or HTTP status; 0 when there is none
     */
    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorText() {
        return errorText;
    }

    @Override
    public String toString() {
        return "TransactionError[type " + type + ", code " + errorCode + ", " + errorText + "]";
    }
}
