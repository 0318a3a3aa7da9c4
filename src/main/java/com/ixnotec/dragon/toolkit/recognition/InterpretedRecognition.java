package com.ixnotec.dragon.toolkit.recognition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An interpreted n-best list, whatever recognizer produced it. Each choice holds its text, the
 * constraint (grammar rule, or the recognizer's name) that produced it, its score and its phrases;
 * each phrase holds the slot it filled and its words.
 */
public class InterpretedRecognition {

    /** Gate confidence of a recognition that has none (for example a cloud result). */
    public static final int NO_GATE_CONFIDENCE = -1;

    /**
     * One recognized word: its written form, an optional custom form, the form that was spoken,
     * and where it lay in the audio (0 when unknown).
     */
    public static class Word {
        private final String text;
        private final String customForm;
        private final String spokenForm;
        private final int startMs;
        private final int endMs;

        public Word(String text, String customForm, String spokenForm, int startMs, int endMs) {
            this.text = text;
            this.customForm = customForm;
            this.spokenForm = spokenForm;
            this.startMs = startMs;
            this.endMs = endMs;
        }

        public String getText() {
            return this.text;
        }

        public String getCustomForm() {
            return this.customForm;
        }

        /**
         * The spoken form, or the text when none was given.
         */
        public String getSpokenForm() {
            return this.spokenForm != null ? this.spokenForm : this.text;
        }

        public int getStartMs() {
            return this.startMs;
        }

        public int getEndMs() {
            return this.endMs;
        }

        @Override
        public String toString() {
            return this.text;
        }
    }

    /**
     * A run of words that filled one slot (or none). inGrammar is false for generic (free) speech.
     */
    public static class Phrase {
        private final String slot;
        private final String text;
        private final List<Word> words;
        private final Map<String, String> attributes;
        private final boolean inGrammar;

        /**
         * The words are copied, so the caller may reuse its list.
         */
        public Phrase(String slot, String text, List<Word> words, Map<String, String> attributes, boolean inGrammar) {
            this.slot = slot;
            this.text = text;
            this.words = Collections.unmodifiableList(new ArrayList<Word>(words));
            this.attributes = attributes == null ? Collections.<String, String>emptyMap() : Collections.unmodifiableMap(new HashMap<String, String>(attributes));
            this.inGrammar = inGrammar;
        }

        public String getSlot() {
            return this.slot;
        }

        public String getText() {
            return this.text;
        }

        public List<Word> getWords() {
            return this.words;
        }

        public Map<String, String> getAttributes() {
            return this.attributes;
        }

        public boolean isInGrammar() {
            return this.inGrammar;
        }

        @Override
        public String toString() {
            return (this.slot != null ? this.slot + ":" : "") + this.text;
        }
    }

    /**
     * One entry of the n-best list.
     */
    public static class Choice {
        private final String text;
        private final String constraint;
        private final int score;
        private final List<Phrase> phrases;
        private final Map<String, String> attributes;

        Choice(String text, String constraint, int score, List<Phrase> phrases, Map<String, String> attributes) {
            this.text = text;
            this.constraint = constraint;
            this.score = score;
            this.phrases = Collections.unmodifiableList(new ArrayList<Phrase>(phrases));
            this.attributes = attributes == null ? Collections.<String, String>emptyMap() : Collections.unmodifiableMap(new HashMap<String, String>(attributes));
        }

        public String getText() {
            return this.text;
        }

        public String getConstraint() {
            return this.constraint;
        }

        public int getScore() {
            return this.score;
        }

        public List<Phrase> getPhrases() {
            return this.phrases;
        }

        public Map<String, String> getAttributes() {
            return this.attributes;
        }

        @Override
        public String toString() {
            return this.text + " (" + this.constraint + ", " + this.score + ")";
        }
    }

    private final int gateConfidence;
    private final List<Choice> choices = new ArrayList<Choice>();

    public InterpretedRecognition() {
        this(NO_GATE_CONFIDENCE);
    }

    public InterpretedRecognition(int gateConfidence) {
        this.gateConfidence = gateConfidence;
    }

    /**
     * Appends a choice; choices keep the order they are added in.
     */
    public void addChoice(String text, String constraint, int score, List<Phrase> phrases, Map<String, String> attributes) {
        this.choices.add(new Choice(text, constraint, score, phrases == null ? new ArrayList<Phrase>(0) : phrases, attributes));
    }

    void addChoice(Choice choice) {
        this.choices.add(choice);
    }

    public int getGateConfidence() {
        return this.gateConfidence;
    }

    public int getChoiceCount() {
        return this.choices.size();
    }

    public Choice getChoice(int index) {
        return this.choices.get(index);
    }

    public List<Choice> getChoices() {
        return Collections.unmodifiableList(this.choices);
    }

    @Override
    public String toString() {
        return "InterpretedRecognition [gateConfidence=" + this.gateConfidence + ", choices=" + this.choices + "]";
    }
}
