/*
 * Defines a fixed set of TTS languages, each owning its voice objects. The constructor builds one
 * VocalizerVoice per name, each pointing back to its language. ALL lists the constants in
 * declaration order for lookups such as VocalizerVoice.fromName.
 */
package com.ixnotec.dragon.toolkit.vocalizer;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A language of the embedded TTS and its voices.
 */
public final class VocalizerLanguage {

    public static final VocalizerLanguage AMERICAN_ENGLISH = new VocalizerLanguage("American English", "Samantha", "Tom");
    public static final VocalizerLanguage BRITISH_ENGLISH = new VocalizerLanguage("British English", "Daniel", "Serena");
    public static final VocalizerLanguage FRENCH = new VocalizerLanguage("French", "Audrey", "Thomas");
    public static final VocalizerLanguage CANADIAN_FRENCH = new VocalizerLanguage("Canadian French", "Amelie", "Nicolas");
    public static final VocalizerLanguage GERMAN = new VocalizerLanguage("German", "Anna", "Yannick");
    public static final VocalizerLanguage ITALIAN = new VocalizerLanguage("Italian", "Alice", "Luca");
    public static final VocalizerLanguage SPANISH = new VocalizerLanguage("Spanish", "Monica", "Jorge");
    public static final VocalizerLanguage MEXICAN_SPANISH = new VocalizerLanguage("Mexican Spanish", "Paulina", "Juan");

    /**
     * This order matters to voice lookup by name, because the first language holding a matching
     * name wins.
     */
    static final List<VocalizerLanguage> ALL = Collections.unmodifiableList(Arrays.asList(AMERICAN_ENGLISH, BRITISH_ENGLISH, FRENCH,
            CANADIAN_FRENCH, GERMAN, ITALIAN, SPANISH, MEXICAN_SPANISH));

    public final String name;
    public final VocalizerVoice[] voices;

    /**
     * Private, so only the constants above exist. Each voice gets this before the constructor
     * returns; the VocalizerVoice constructor only stores the reference.
     */
    private VocalizerLanguage(String name, String... voiceNames) {
        this.name = name;
        this.voices = new VocalizerVoice[voiceNames.length];
        for (int i = 0; i < voiceNames.length; i++) {
            this.voices[i] = new VocalizerVoice(voiceNames[i], this);
        }
    }

    @Override
    public String toString() {
        return this.name;
    }
}
