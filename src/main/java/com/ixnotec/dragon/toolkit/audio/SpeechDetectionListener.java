package com.ixnotec.dragon.toolkit.audio;

/**
 * Told when speech begins and ends in an audio stream.
 */
public interface SpeechDetectionListener {
    void onStartOfSpeech();

    void onEndOfSpeech();
}
