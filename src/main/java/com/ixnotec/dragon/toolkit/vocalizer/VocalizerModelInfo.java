package com.ixnotec.dragon.toolkit.vocalizer;

/**
 * An installed TTS model: its voice, its model type and the engine's description of it.
 */
public class VocalizerModelInfo {
    public final VocalizerVoice voice;
    public final int modelType;
    public final String details;

    public VocalizerModelInfo(VocalizerVoice voice, int modelType, String details) {
        this.voice = voice;
        this.modelType = modelType;
        this.details = details;
    }

    @Override
    public String toString() {
        return this.voice + " type " + this.modelType + ": " + this.details;
    }
}
