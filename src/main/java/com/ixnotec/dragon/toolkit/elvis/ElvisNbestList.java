package com.ixnotec.dragon.toolkit.elvis;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The n-best list of an Elvis recognition, best choice first. The list is read-only.
 */
public class ElvisNbestList extends AbstractList<ElvisNbestList.Entry> {

    /**
     * One choice of the n-best list: the recognized words, the grammar constraint that matched
     * them and the score.
     */
    public static class Entry {

        /**
         * One recognized word. wordSlot names the slot it came from ("slot~n" while inside a slot
         * phrase), fullPhrase is the written form and spokenForm the form that was spoken.
         */
        public static class Word {
            public final String wordSlot;
            public final String fullPhrase;
            public final String spokenForm;
            public final boolean isGenericSpeech;

            public Word(String wordSlot, String fullPhrase, String spokenForm, boolean isGenericSpeech) {
                this.wordSlot = wordSlot;
                this.fullPhrase = fullPhrase;
                this.spokenForm = spokenForm;
                this.isGenericSpeech = isGenericSpeech;
            }

            @Override
            public String toString() {
                return this.fullPhrase;
            }
        }

        private final List<Word> words;
        private final String constraint;
        private final int score;

        public Entry(List<Word> words, String constraint, int score) {
            this.words = Collections.unmodifiableList(new ArrayList<Word>(words));
            this.constraint = constraint;
            this.score = score;
        }

        public List<Word> getWords() {
            return this.words;
        }

        public String getConstraint() {
            return this.constraint;
        }

        public int getScore() {
            return this.score;
        }

        /**
         * True if any word of this choice is generic (free) speech.
         */
        public boolean hasGenericSpeech() {
            for (Word word : this.words) {
                if (word.isGenericSpeech) {
                    return true;
                }
            }
            return false;
        }

        /**
         * The written forms of the words, separated by spaces.
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            for (Word word : this.words) {
                if (word.fullPhrase == null || word.fullPhrase.length() == 0) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(word.fullPhrase);
            }
            return sb.toString();
        }
    }

    private final List<Entry> entries;

    public ElvisNbestList(List<Entry> entries) {
        this.entries = new ArrayList<Entry>(entries);
    }

    @Override
    public Entry get(int index) {
        return this.entries.get(index);
    }

    @Override
    public int size() {
        return this.entries.size();
    }
}
