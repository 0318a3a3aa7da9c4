package com.ixnotec.dragon.toolkit.nvsl;

/**
 * What the voiceprint engine is created with: the name of its configuration set (it also ends
 * the voiceprint file names), the audio rate and the bounds on the enrollment audio.
 */
public class NVSLConfig {
    /** Name of the configuration set, e.g. "default". */
    public final String configSetName;
    /** Audio sample rate in Hz. */
    public final int frequency;
    /** Least speech, in ms, a segment must hold to pass the audio check. */
    public final int minSpeechMs;
    /** Most audio, in ms, read for one segment. */
    public final int maxAudioMs;

    public NVSLConfig(String configSetName, int frequency, int minSpeechMs, int maxAudioMs) {
        this.configSetName = configSetName;
        this.frequency = frequency;
        this.minSpeechMs = minSpeechMs;
        this.maxAudioMs = maxAudioMs;
    }

    /**
     * 16 kHz, at least 1 s of speech, at most 10 s of audio per segment.
     */
    public NVSLConfig(String configSetName) {
        this(configSetName, 16000, 1000, 10000);
    }
}
