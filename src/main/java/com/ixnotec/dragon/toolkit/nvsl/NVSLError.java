/*
 * Wraps an integer failure code, fixed at construction, and turns it into a readable reason:
 * getReason maps each known constant to a fixed English phrase, and toString combines the code
 * with that phrase.
 */
package com.ixnotec.dragon.toolkit.nvsl;

/**
 * Why a voiceprint operation failed. Codes 1 to 6 describe the audio (they come from the engine's
 * signal reports); the others describe the operation.
 */
public class NVSLError {
    public static final int AUDIO_TOO_SOFT = 1;
    public static final int AUDIO_TOO_LOUD = 2;
    public static final int ENROLLMENT_FAILED = 3;
    public static final int AUDIO_TOO_NOISY = 4;
    public static final int AUDIO_TOO_SHORT = 5;
    public static final int NO_SPEECH = 6;
    public static final int IDENTIFICATION_FAILED = 7;
    public static final int AUDIO_CHECK_FAILED = 8;
    public static final int INCONSISTENT_AUDIO = 9;
    public static final int VOICEPRINT_FULL = 10;
    public static final int CANCELLED = 11;
    public static final int NOT_LOADED = 12;

    /**
     * Stored as given and not checked against the constants, so any int is accepted here and only
     * shows up as unknown when the reason is asked for.
     */
    private final int code;

    public NVSLError(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

    public String getReason() {
        // Codes outside 1 to 12 fall to the default branch, including 0 and negatives; for
        // example, code 13 gives "Unknown error 13".
        switch (this.code) {
        case AUDIO_TOO_SOFT:
            return "Audio too soft";
        case AUDIO_TOO_LOUD:
            return "Audio too loud (clipping)";
        case ENROLLMENT_FAILED:
            return "Enrollment or adaptation failed";
        case AUDIO_TOO_NOISY:
            return "Audio too noisy";
        case AUDIO_TOO_SHORT:
            return "Not enough speech";
        case NO_SPEECH:
            return "No speech found";
        case IDENTIFICATION_FAILED:
            return "Identification failed";
        case AUDIO_CHECK_FAILED:
            return "Audio check failed";
        case INCONSISTENT_AUDIO:
            return "Audio inconsistent with the voiceprint's other segments";
        case VOICEPRINT_FULL:
            return "Voiceprint holds its maximum number of audio segments";
        case CANCELLED:
            return "Cancelled";
        case NOT_LOADED:
            return "Engine not loaded";
        default:
            return "Unknown error " + this.code;
        }
    }

    @Override
    public String toString() {
        // For example, new NVSLError(5) prints as "NVSLError [5: Not enough speech]".
        return "NVSLError [" + this.code + ": " + getReason() + "]";
    }
}
