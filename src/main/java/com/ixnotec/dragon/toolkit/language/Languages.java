/*
 * Defines the supported languages as constants and resolves a grammar code to one of them. The
 * lookup scans ALL in declaration order and returns the first constant whose grammar code matches,
 * so a constant left out of ALL can never be found.
 */
package com.ixnotec.dragon.toolkit.language;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The languages the toolkit knows.
 */
public final class Languages {

    public static final Language ENGLISH_US = new Language("English (US)", "en-US", "eng-USA");
    public static final Language ENGLISH_GB = new Language("English (UK)", "en-GB", "eng-GBR");
    public static final Language ENGLISH_AU = new Language("English (Australia)", "en-AU", "eng-AUS");
    public static final Language FRENCH_FR = new Language("French (France)", "fr-FR", "fra-FRA");
    public static final Language FRENCH_CA = new Language("French (Canada)", "fr-CA", "fra-CAN");
    public static final Language GERMAN = new Language("German", "de-DE", "deu-DEU");
    public static final Language ITALIAN = new Language("Italian", "it-IT", "ita-ITA");
    public static final Language SPANISH_ES = new Language("Spanish (Spain)", "es-ES", "spa-ESP");
    public static final Language SPANISH_US = new Language("Spanish (US)", "es-US", "spa-XLA");
    public static final Language PORTUGUESE_BR = new Language("Portuguese (Brazil)", "pt-BR", "por-BRA");
    public static final Language DUTCH = new Language("Dutch", "nl-NL", "nld-NLD");
    public static final Language JAPANESE = new Language("Japanese", "ja-JP", "jpn-JPN");
    public static final Language CHINESE_CN = new Language("Chinese (Mandarin)", "zh-CN", "cmn-CHN");

    /**
     * Every constant above must also be listed here for lookupFromGrammarLanguage to return it;
     * the list cannot be modified once the class is initialized.
     */
    private static final List<Language> ALL = Collections.unmodifiableList(new ArrayList<Language>(java.util.Arrays.asList(
            ENGLISH_US, ENGLISH_GB, ENGLISH_AU, FRENCH_FR, FRENCH_CA, GERMAN, ITALIAN, SPANISH_ES, SPANISH_US, PORTUGUESE_BR,
            DUTCH, JAPANESE, CHINESE_CN)));

    /**
     * No instances; everything is static.
     */
    private Languages() {
    }

    /**
     * Finds a language by its grammar code, ignoring case and accepting "_" for "-".
     *
     * @return the language, or null if none has that code
     */
    public static Language lookupFromGrammarLanguage(String grammarLanguage) {
        if (grammarLanguage == null) {
            return null;
        }
        // Only the separator is normalized: "en_us" becomes "en-us", which matches "en-US"
        // ignoring case and yields ENGLISH_US, while "en us" matches nothing.
        String code = grammarLanguage.replace('_', '-');
        // The grammar codes in ALL are all distinct, so at most one entry can match.
        for (Language language : ALL) {
            if (language.getGrammarLanguage().equalsIgnoreCase(code)) {
                return language;
            }
        }
        // Reached for any code not in ALL, such as "sv-SE".
        return null;
    }
}
