package com.ixnotec.dragon.toolkit.vocon;

/**
 * Why a VoCon recognition failed.
 */
public class VoconError {
    /** A context could not be used (for example a slot without its word list). */
    public static final int CONTEXT_ERROR = 1;
    /** The audio could not be read, or has an unsupported format. */
    public static final int AUDIO_ERROR = 2;
    /** The audio ended without speech. */
    public static final int NO_SPEECH = 3;
    /** The engine failed. */
    public static final int ENGINE_ERROR = 4;

    private final int code;
    private final String reason;

    public VoconError(int code, String reason) {
        this.code = code;
        this.reason = reason;
    }

    public int getCode() {
        return this.code;
    }

    public String getReason() {
        return this.reason;
    }

    @Override
    public String toString() {
        return "VoconError [" + this.code + ": " + this.reason + "]";
    }
}
