package com.ixnotec.dragon.toolkit.cloudservices;

/**
 * Why registration with the cloud or getting a session failed: one of the codes below, or the
 * HTTP status the server answered with and its reply.
 */
public class CloudError {

    /** The server's reply could not be read. */
    public static final int PARSE_ERROR = 1;
    /** No third-party login was available. */
    public static final int NO_LOGIN = 2;
    /** The registration could not be kept in the cache. */
    public static final int CACHE_ERROR = 3;
    /** The server could not be reached. */
    public static final int CONNECTION_ERROR = 4;
    /** The secure connection failed. */
    public static final int SECURITY_ERROR = 5;

    private final int errorCode;
    private final String errorText;

    public CloudError(short errorCode) {
        this(errorCode, describe(errorCode));
    }

    /**
     * @param errorCode one of the codes above, or an HTTP status
     * @param errorText the reply or a description
     */
    public CloudError(int errorCode, String errorText) {
        this.errorCode = errorCode;
        this.errorText = errorText;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorText() {
        return errorText;
    }

    private static String describe(int code) {
        switch (code) {
            case PARSE_ERROR:
                return "unreadable server reply";
            case NO_LOGIN:
                return "no third party login";
            case CACHE_ERROR:
                return "registration cache error";
            case CONNECTION_ERROR:
                return "connection error";
            case SECURITY_ERROR:
                return "security error";
            default:
                return "error " + code;
        }
    }

    @Override
    public String toString() {
        return "CloudError[" + errorCode + ", " + errorText + "]";
    }
}
