/*
 * Holds one model entry that the native engine adds in fetchAvailableModels, naming the voice and
 * language as plain strings, not VocalizerVoice objects.
 */
package com.ixnotec.dragon.toolkit.vocalizer;

/**
 * A model as the native engine lists it.
 */
public class VocalizerModelJni {
    public final int modelType;
    public final String voiceName;
    public final String languageName;
    public final String details;

    public VocalizerModelJni(int modelType, String voiceName, String languageName, String details) {
        this.modelType = modelType;
        this.voiceName = voiceName;
        this.languageName = languageName;
        this.details = details;
    }
}
