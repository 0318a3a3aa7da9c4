package com.ixnotec.dragon.toolkit.vocalizer;

/**
 * A voice of the embedded TTS, in one language.
 */
public final class VocalizerVoice {
    public final String name;
    public final VocalizerLanguage language;

    VocalizerVoice(String name, VocalizerLanguage language) {
        this.name = name;
        this.language = language;
    }

    /**
     * Finds a voice by name, ignoring case.
     *
     * @return the voice, or null if no language has it
     */
    public static VocalizerVoice fromName(String name) {
        if (name == null) {
            return null;
        }
        for (VocalizerLanguage language : VocalizerLanguage.ALL) {
            for (VocalizerVoice voice : language.voices) {
                if (voice.name.equalsIgnoreCase(name)) {
                    return voice;
                }
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return this.name + " (" + this.language.name + ")";
    }
}
