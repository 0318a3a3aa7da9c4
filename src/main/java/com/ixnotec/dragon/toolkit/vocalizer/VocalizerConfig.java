package com.ixnotec.dragon.toolkit.vocalizer;

import com.ixnotec.dragon.toolkit.oem.api.util.Preconditions;

/**
 * What a vocalizer loads: a language and voice, the sample rate in kHz (8, 11, 16 or 22) and the
 * model type (0 for any).
 */
public class VocalizerConfig {
    public final String language;
    public final String voice;
    public final int sampleRate;
    public final int modelType;

    public VocalizerConfig(String language, String voice, int sampleRate, int modelType) {
        Preconditions.checkNotNull("voice", voice);
        Preconditions.checkArgument("sampleRate", "8, 11, 16 or 22", sampleRate == 8 || sampleRate == 11 || sampleRate == 16 || sampleRate == 22);
        this.language = language;
        this.voice = voice;
        this.sampleRate = sampleRate;
        this.modelType = modelType;
    }

    public VocalizerConfig(VocalizerVoice voice, int sampleRate) {
        this(voice.language.name, voice.name, sampleRate, 0);
    }
}
