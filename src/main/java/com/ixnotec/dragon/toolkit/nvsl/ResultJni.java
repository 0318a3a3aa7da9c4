/*
 * Collects identification and language results that arrive piece by piece and then builds an
 * NVSLResult from them. Speakers must first be created with addSpeakers, because setGenderResult,
 * addEntry and addInterval address them by list index.
 */
package com.ixnotec.dragon.toolkit.nvsl;

import java.util.ArrayList;

class ResultJni {

    private final ArrayList<NVSLResult.Speaker> speakers = new ArrayList<NVSLResult.Speaker>();
    private final ArrayList<NVSLResult.Language> languages = new ArrayList<NVSLResult.Language>();
    private final boolean detailed;

    ResultJni(boolean detailed) {
        this.detailed = detailed;
    }

    /**
     * Each call appends empty speakers after any existing ones, so the indices continue from the
     * current size.
     */
    void addSpeakers(int numOfSpeakers) {
        for (int i = 0; i < numOfSpeakers; i++) {
            speakers.add(new NVSLResult.Speaker());
        }
    }

    void setGenderResult(int speakerId, char gender, int score) {
        // Here speakerId is an index into the list. A value outside 0 to size-1 makes
        // ArrayList.get throw IndexOutOfBoundsException.
        NVSLResult.Speaker speaker = speakers.get(speakerId);
        speaker.setGender(gender, score);
    }

    void addLanguage(String language, String variant, int score) {
        languages.add(new NVSLResult.Language(language, variant, score));
    }

    void addEntry(int speakerId, String voiceId, int score, int duration) {
        NVSLResult.Speaker speaker = speakers.get(speakerId);
        speaker.addEntry(new NVSLResult.IdentEntry(voiceId, score, duration));
    }

    void addInterval(int speakerId, float start, float stop) {
        NVSLResult.Speaker speaker = speakers.get(speakerId);
        speaker.addInterval(new NVSLResult.Interval(start, stop));
    }

    NVSLResult createNVSLResult(String speakerId) {
        NVSLResult result;

        if (speakers.isEmpty() && languages.isEmpty()) {
            // Null means nothing was collected.
            result = null;
        }
        else {
            result = new NVSLResult(detailed);
            for (NVSLResult.Speaker speaker : speakers) {
                for (NVSLResult.IdentEntry entry : speaker.getEntries()) {
                    // Removes every occurrence of "_" plus speakerId from each voice id, changing
                    // the entry objects in place. For example, with speakerId "42", the id
                    // "anna_42" becomes "anna".
                    entry.voiceId = entry.voiceId.replace("_" + speakerId, "");
                }
                result.addSpeaker(speaker);
            }
            for (NVSLResult.Language language : languages) {
                result.addLanguage(language);
            }
        }
        return result;
    }
}
