package com.ixnotec.dragon.toolkit.nvsl;

/**
 * What the engine reports about the audio it processed so far.
 */
public class AudioInfoJni {
    /** An NVSLError audio code (1 to 6) when the audio is unusable, else 0. */
    public final int errorCode;
    /** Mean energy in dB. */
    public final float energy;
    /** Signal to noise ratio in dB. */
    public final float snr;
    /** Speech heard so far, in ms. */
    public final int speechMs;
    /** Audio processed so far, in ms. */
    public final int audioMs;

    public AudioInfoJni(int errorCode, float energy, float snr, int speechMs, int audioMs) {
        this.errorCode = errorCode;
        this.energy = energy;
        this.snr = snr;
        this.speechMs = speechMs;
        this.audioMs = audioMs;
    }

    @Override
    public String toString() {
        return "AudioInfo [error=" + this.errorCode + ", energy=" + this.energy + ", snr=" + this.snr + ", speech=" + this.speechMs + "ms, audio="
                + this.audioMs + "ms]";
    }
}
