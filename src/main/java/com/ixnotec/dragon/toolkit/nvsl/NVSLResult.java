package com.ixnotec.dragon.toolkit.nvsl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The outcome of an identification or a language detection: per speaker heard, the voiceprints
 * it matched with their scores, its gender and when it spoke; and the languages detected.
 */
public class NVSLResult {

    /**
     * One voiceprint a speaker matched. voiceId is rewritten once the result is built (the
     * speaker id suffix is removed).
     */
    public static class IdentEntry {
        public String voiceId;
        public final int score;
        public final int duration;

        public IdentEntry(String voiceId, int score, int duration) {
            this.voiceId = voiceId;
            this.score = score;
            this.duration = duration;
        }

        @Override
        public String toString() {
            return this.voiceId + ":" + this.score;
        }
    }

    /**
     * A stretch of audio, in seconds.
     */
    public static class Interval {
        public final float start;
        public final float stop;

        public Interval(float start, float stop) {
            this.start = start;
            this.stop = stop;
        }
    }

    /**
     * One speaker heard in the audio.
     */
    public static class Speaker {
        private char gender = '?';
        private int genderScore;
        private final List<IdentEntry> entries = new ArrayList<IdentEntry>();
        private final List<Interval> intervals = new ArrayList<Interval>();

        /**
         * @param gender 'm', 'f', or '?' when unknown
         */
        void setGender(char gender, int score) {
            this.gender = gender;
            this.genderScore = score;
        }

        void addEntry(IdentEntry entry) {
            this.entries.add(entry);
        }

        void addInterval(Interval interval) {
            this.intervals.add(interval);
        }

        public char getGender() {
            return this.gender;
        }

        public int getGenderScore() {
            return this.genderScore;
        }

        public List<IdentEntry> getEntries() {
            return Collections.unmodifiableList(this.entries);
        }

        public List<Interval> getIntervals() {
            return Collections.unmodifiableList(this.intervals);
        }

        /**
         * The entry with the highest score, or null.
         */
        public IdentEntry getBestEntry() {
            IdentEntry best = null;
            for (IdentEntry entry : this.entries) {
                if (best == null || entry.score > best.score) {
                    best = entry;
                }
            }
            return best;
        }
    }

    /**
     * A detected language with its score.
     */
    public static class Language {
        public final String language;
        public final String variant;
        public final int score;

        public Language(String language, String variant, int score) {
            this.language = language;
            this.variant = variant;
            this.score = score;
        }
    }

    private final boolean detailed;
    private final List<Speaker> speakers = new ArrayList<Speaker>();
    private final List<Language> languages = new ArrayList<Language>();

    /**
     * @param detailed true when the result holds the speakers' intervals (segmentation)
     */
    public NVSLResult(boolean detailed) {
        this.detailed = detailed;
    }

    void addSpeaker(Speaker speaker) {
        this.speakers.add(speaker);
    }

    void addLanguage(Language language) {
        this.languages.add(language);
    }

    public boolean isDetailed() {
        return this.detailed;
    }

    public List<Speaker> getSpeakers() {
        return Collections.unmodifiableList(this.speakers);
    }

    public List<Language> getLanguages() {
        return Collections.unmodifiableList(this.languages);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("NVSLResult [");
        for (Speaker speaker : this.speakers) {
            sb.append(speaker.getEntries()).append(' ');
        }
        return sb.append(']').toString();
    }
}
