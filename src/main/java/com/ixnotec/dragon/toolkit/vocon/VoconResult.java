package com.ixnotec.dragon.toolkit.vocon;

import com.ixnotec.dragon.toolkit.recognition.LocalRecognitionResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The result of a VoCon recognition for one context: its type, the confidence of the best choice
 * and the n-best choices.
 */
public class VoconResult implements LocalRecognitionResult {

    public enum ResultType {
        /** A grammar recognition. */
        GRAMMAR,
        /** A lookup in a word table; not a recognition of its own. */
        TABLE
    }

    /**
     * One choice: the text, its confidence (0-100) and the words that filled the slots.
     */
    public static class Choice {
        public final String text;
        public final int confidence;
        public final Map<String, String> slotValues;

        public Choice(String text, int confidence, Map<String, String> slotValues) {
            this.text = text;
            this.confidence = confidence;
            this.slotValues = slotValues == null ? Collections.<String, String>emptyMap() : Collections.unmodifiableMap(slotValues);
        }

        @Override
        public String toString() {
            return this.text + " (" + this.confidence + ")";
        }
    }

    private final String contextName;
    private final ResultType resultType;
    private final List<Choice> choices;

    public VoconResult(String contextName, ResultType resultType, List<Choice> choices) {
        this.contextName = contextName;
        this.resultType = resultType;
        this.choices = Collections.unmodifiableList(new ArrayList<Choice>(choices));
    }

    public String getContextName() {
        return this.contextName;
    }

    public ResultType getResultType() {
        return this.resultType;
    }

    /**
     * The confidence of the best choice, 0 without choices.
     */
    public int getConfidence() {
        return this.choices.isEmpty() ? 0 : this.choices.get(0).confidence;
    }

    public List<Choice> getChoices() {
        return this.choices;
    }

    @Override
    public String toString() {
        return "VoconResult [" + this.contextName + ", " + this.resultType + ", " + this.choices + "]";
    }
}
