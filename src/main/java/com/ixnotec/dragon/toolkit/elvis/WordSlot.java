package com.ixnotec.dragon.toolkit.elvis;

import com.ixnotec.dragon.toolkit.core.Word;
import com.ixnotec.dragon.toolkit.core.WordAction;
import com.ixnotec.dragon.toolkit.core.WordList;
import com.ixnotec.dragon.toolkit.oem.api.JSONCompliant;
import com.ixnotec.dragon.toolkit.oem.api.json.JsonArrayWrapper;
import com.ixnotec.dragon.toolkit.oem.api.json.JsonObjectWrapper;
import com.ixnotec.dragon.toolkit.oem.api.util.Preconditions;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a slot in an Elvis grammar.
 * 
 * A slot holds words and attached word lists. The developer can define slots and populate them with words.
 */
public class WordSlot implements JSONCompliant {

    /**
     * Possible value for slotType when creating a WordSlot
     */
    public static final class Types {
        /**
         * The default slot type.
         */
        public static final int WORDSLOT_DEFAULT = 0;

        /**
         * A name slot type.
         */
        public static final int WORDSLOT_NAME = 1;

        /**
         * A music-related slot type.
         */
        public static final int WORDSLOT_MUSIC = 2;

        /**
         * A phone-digit slot type.
         */
        public static final int WORDSLOT_PHONE_DIGIT = 3;

        /**
         * A generic short-phrase slot type.
         */
        public static final int WORDSLOT_GENERIC_SHORT = 4;

        /**
         * A generic long-phrase slot type.
         */
        public static final int WORDSLOT_GENERIC_LONG = 5;

        /**
         * A variant name slot type.
         */
        public static final int WORDSLOT_VARIANT_NAME = 6;
    }

    /**
     * Possible values for rebuildType when creating a WordSlot
     */
    public static final class RebuildModes {
        /**
         * Full rebuild mode.
         */
        public static final int WORDSLOT_REBUILD_FULL = 0;

        /**
         * Update rebuild mode.
         */
        public static final int WORDSLOT_REBUILD_UPDATE = 1;

        /**
         * Skip rebuilding mode.
         */
        public static final int WORDSLOT_REBUILD_SKIP_EXISTING = 2;
    }

    private int type;

    /**
     * The stored mode. getRebuildType may still report FULL when an attached word list needs a
     * full update.
     */
    private final int rebuildType;

    private boolean wordListRequired;

    private final String id;

    private final List<Word> words;

    private final List<WordList> wordLists;

    /**
     * Creates a new WordSlot instance with the specified identifier string.
     * 
     * @param aSlotId
     *            The string identifier of this slot.
     */
    public WordSlot(String aSlotId) {
        this(aSlotId, Types.WORDSLOT_DEFAULT, RebuildModes.WORDSLOT_REBUILD_SKIP_EXISTING);
    }

    /**
     * Creates a new WordSlot instance of the specified type with the specified identifier string.
     * 
     * @param aSlotId
     *            The string identifier of this slot.
     * @param slotType
     *            The type of word slot to create.
     */
    public WordSlot(String aSlotId, int slotType) {
        this(aSlotId, slotType, RebuildModes.WORDSLOT_REBUILD_SKIP_EXISTING);
    }

    /**
     * Creates a new WordSlot instance of the specified type with the specified identifier string and rebuild type.
     * 
     * @param aSlotId
     *            The string identifier of this slot.
     * @param slotType
     *            The type of word slot to create.
     * @param rebuildMode
     *            The rebuild type (how this slot should be updated).
     */
    public WordSlot(String aSlotId, int slotType, int rebuildMode) {
        Preconditions.checkNotEmpty("id", new String[]{aSlotId});
        this.id = aSlotId;
        this.type = slotType;
        this.words = new ArrayList<Word>();
        this.wordLists = new ArrayList<WordList>();

        // Generic slots always use WORDSLOT_REBUILD_SKIP_EXISTING.
        if (this.type == Types.WORDSLOT_GENERIC_SHORT || this.type == Types.WORDSLOT_GENERIC_LONG) {
            // Generic slots ignore the rebuildMode argument.
            this.rebuildType = RebuildModes.WORDSLOT_REBUILD_SKIP_EXISTING;

            // For generics, always create a fixed set of symbols
            this.words.add(new Word(":GARBAGE:", null));

            // A generic slot starts with 11 words: ":GARBAGE:" followed by the digits 0 to 9.
            for (int i = 0; i <= 9; ++i) {
                this.words.add(new Word(Integer.toString(i), null));
            }
        } else {
            this.rebuildType = rebuildMode;
        }

    }

    /**
     * Makes a new copy of this word slot's type, name, and word list
     */
    public WordSlot copy() {
        // The new lists are separate, but the Word and WordList objects in them are shared with
        // this slot.
        WordSlot newWordSlot = new WordSlot(this.id, this.type, this.rebuildType);

        newWordSlot.words.clear();
        newWordSlot.words.addAll(this.words);
        newWordSlot.wordLists.addAll(this.wordLists);
        newWordSlot.wordListRequired = this.wordListRequired;

        return newWordSlot;
    }

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        // Covers mutable state (words, lists, the required flag), so the hash changes as words are
        // added. Do not mutate a slot while it is a key in a hashed collection.
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        result = prime * result + rebuildType;
        result = prime * result + type;
        result = prime * result + (wordListRequired ? 1231 : 1237);
        result = prime * result + ((wordLists == null) ? 0 : wordLists.hashCode());
        result = prime * result + ((words == null) ? 0 : words.hashCode());
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || !(obj instanceof WordSlot)) {
            return false;
        }
        WordSlot other = (WordSlot) obj;

        if (id == null) {
            if (other.id != null) {
                return false;
            }
        } else if (!id.equals(other.id)) {
            return false;
        }
        if (rebuildType != other.rebuildType) {
            return false;
        }
        if (type != other.type) {
            return false;
        }
        if (wordListRequired != other.wordListRequired) {
            return false;
        }
        if (wordLists == null) {
            if (other.wordLists != null) {
                return false;
            }
        } else if (!wordLists.equals(other.wordLists)) {
            return false;
        }
        if (words == null) {
            if (other.words != null) {
                return false;
            }
        } else if (!words.equals(other.words)) {
            return false;
        }
        return true;
    }

    /**
     * Gets the string identifier of this slot.
     * 
     * @return The string identifier of this slot.
     */
    public String getId() {
        return this.id;
    }

    /**
     * Gets the type of this slot.
     * 
     * @return The type of this slot.
     */
    public int getType() {
        return type;
    }

    /**
     * Checks if this slot is of type WORDSLOT_NAME or WORDSLOT_MUSIC.
     * 
     * @return TRUE if this slot type is WORDSLOT_NAME or WORDSLOT_MUSIC.
     */
    final boolean isNameOrMusic() {
        return this.type == WordSlot.Types.WORDSLOT_NAME || this.type == WordSlot.Types.WORDSLOT_MUSIC;
    }

    /**
     * Checks if this slot type is WORDSLOT_GENERIC_SHORT or WORDSLOT_GENERIC_LONG.
     * 
     * @return TRUE if this slot type is WORDSLOT_GENERIC_SHORT or WORDSLOT_GENERIC_LONG.
     */
    public boolean isGeneric() {
        return (this.type == WordSlot.Types.WORDSLOT_GENERIC_SHORT) || (this.type == WordSlot.Types.WORDSLOT_GENERIC_LONG);
    }

    /**
     * Gets the rebuild type for this slot.
     * 
     * @return The rebuild mode.
     */
    public int getRebuildType() {
        // One attached list that needs a full update promotes the answer to FULL, whatever mode
        // the slot was built with. The stored rebuildType is not changed.
        if (this.rebuildType != RebuildModes.WORDSLOT_REBUILD_FULL) {
            for (WordList wl : this.wordLists) {
                if (wl.fullUpdateRequired()) {
                    return RebuildModes.WORDSLOT_REBUILD_FULL;
                }
            }
        }
        return this.rebuildType;
    }

    /**
     * Gets an iterator that returns the words in this slot.
     * 
     * @param getFullIterator
     *            TRUE to get all words of the attached word lists, or FALSE to get only their modified words. All words are returned
     *            anyway when a full rebuild is required.
     * @return An iterator for returning words in the slot.
     */
    public WordIterator getWords(boolean getFullIterator) {
        // A full iterator is forced whenever the effective rebuild type is FULL, even if the
        // caller asked only for modified words.
        return new WordIterator(this.words, this.wordLists, getFullIterator || (getRebuildType() == RebuildModes.WORDSLOT_REBUILD_FULL));
    }

    /**
     * Requires the system to use a word list when this slot is used.
     * 
     * @param required
     *            Whether a word list is required.
     */
    public void setWordListRequired(boolean required) {
        this.wordListRequired = required;
    }

    /**
     * Gets whether the system requires a word list for this slot when the slot is used.
     * 
     * @return Whether the system requires a word list for this slot when the slot is used.
     */
    public boolean getWordListRequired() {
        return this.wordListRequired;
    }

    /**
     * Determines whether this slot has a word list.
     * 
     * @return TRUE if this slot has a word list, or FALSE if it doesn't.
     */
    public boolean hasWordList() {
        return !this.wordLists.isEmpty();
    }

    /**
     * Attaches a word list to this slot.
     * 
     * @param wordList
     *            The word list to attach.
     */
    public void attachWordList(WordList wordList) {
        // Lists are deduplicated by equals, so attaching the same list twice keeps one entry.
        if (!this.wordLists.contains(wordList)) {
            this.wordLists.add(wordList);
        }
    }

    /**
     * Adds a single word to the slot.
     * 
     * The word is added to the master list of words in this slot.
     * 
     * @param word
     *            The word to add to the slot
     */
    public void addWord(Word word) {
        Preconditions.checkNotNull("word", word);
        // Duplicate words are allowed and each copy is kept.
        this.words.add(word);
    }

    /**
     * Adds multiple words to the slot.
     * 
     * The words are appended to the end of the master list of words in this slot.
     * 
     * @param words
     *            The set of words to append to the slot.
     */
    public void addWords(Iterable<Word> words) {
        Preconditions.checkNotNull("words", words);
        for (Word word : words) {
            // Unlike addWord, elements here are not null-checked.
            this.words.add(word);
        }
    }

    /**
     * Removes multiple words from the slot.
     * 
     * The words are removed from the master list of words in this slot.
     * 
     * @param words
     *            The set of words to remove from the slot
     */
    public void removeWords(Iterable<Word> words) {
        Preconditions.checkNotNull("words", words);
        for (Word word : words) {
            // List.remove drops only the first match, so a word added twice must be removed twice.
            this.words.remove(word);
        }
    }

    /**
     * Removes all words from this slot.
     */
    public void clear() {
        // Attached word lists stay. On a generic slot this also removes the fixed garbage and
        // digit words.
        this.words.clear();
    }

    @Override
    public JSONObject toJSON() {
        JsonObjectWrapper json = new JsonObjectWrapper();
        json.putValue("id", this.id);
        json.putValue("slot_type", Integer.valueOf(this.type));
        json.putValue("rebuild_mode", Integer.valueOf(this.rebuildType));
        json.putValue("requires_wordlist", Boolean.valueOf(this.wordListRequired));
        // Generic slots write no "words" array, because the constructor rebuilds their fixed words
        // when read back. Attached word lists are never written.
        if (!isGeneric()) {
            JsonArrayWrapper wordsJsonArray = new JsonArrayWrapper();
            for (Word word : this.words) {
                wordsJsonArray.put(word.toJSON());
            }
            json.putValue("words", wordsJsonArray);
        }

        return json;
    }

    public static WordSlot createFromJSON(JSONObject json) throws JSONException {
        String id = json.getString("id");
        int slotType = json.getInt("slot_type");
        int rebuildMode = json.getInt("rebuild_mode");
        // The constructor applies the generic-slot rules again, so for generic types the
        // rebuild_mode read from JSON is replaced by SKIP_EXISTING.
        WordSlot slot = new WordSlot(id, slotType, rebuildMode);
        boolean required = json.getBoolean("requires_wordlist");
        slot.setWordListRequired(required);
        if (!slot.isGeneric()) {
            // getJSONArray throws JSONException if a non-generic slot has no "words" key.
            JSONArray wordsArray = json.getJSONArray("words");
            int wordsCount = wordsArray.length();
            for (int i = 0; i < wordsCount; i++) {
                JSONObject wordJSon = wordsArray.getJSONObject(i);
                Word word = Word.createFromJSON(wordJSon);
                slot.addWord(word);
            }
        }

        return slot;
    }

    /**
     * Yields the slot's own words first, each as an add action, then the actions of each word list
     * in attach order. Lists are drained one at a time, and each drained list moves to
     * finishedIterators.
     */
    public static class WordIterator {
        private final LinkedList<Word> words = new LinkedList<Word>();

        private final LinkedList<WordList.WordIterator> activeIterators = new LinkedList<WordList.WordIterator>();

        private final LinkedList<WordList.WordIterator> finishedIterators = new LinkedList<WordList.WordIterator>();

        private WordAction nextAction;

        private WordIterator(List<Word> words, List<WordList> wordLists, boolean getFullIterator) {
            if (words != null) {
                this.words.addAll(words);
            }
            if (wordLists != null) {
                for (WordList wordList : wordLists) {
                    activeIterators.add(getFullIterator ? wordList.getFullIterator() : wordList.getModifiedIterator());
                }
            }
            // Computes one action ahead so that hasNext is only a null check.
            this.nextAction = computeNext();
        }

        public WordAction getNext() {
            WordAction currentAction = this.nextAction;
            // Once the iterator is exhausted, getNext keeps returning null without touching the
            // lists again.
            if (this.nextAction != null) {
                this.nextAction = computeNext();
            }
            return currentAction;
        }

        public boolean hasNext() {
            return this.nextAction != null;
        }

        /**
         * Accepts or discards changes only on lists that were fully drained. A list whose
         * iteration was left part way is not touched.
         */
        public void finished(boolean keepChanges) {
            for (WordList.WordIterator wi : this.finishedIterators) {
                if (keepChanges) {
                    wi.acceptChanges();
                } else {
                    wi.discardChanges();
                }
            }
        }

        private WordAction computeNext() {
            WordAction result = null;
            if (this.words.isEmpty()) {
                while (!activeIterators.isEmpty()) {
                    // A list iterator that reports nothing more is treated as finished and moved
                    // off the active queue.
                    result = activeIterators.getFirst().hasNext() ? activeIterators.getFirst().next() : null;

                    if (result != null) {
                        break;
                    }

                    finishedIterators.add(activeIterators.remove());
                }
            } else {
                Word word = words.remove();
                // A null entry in the word list gives a null result, which ends iteration even if
                // other words or lists remain.
                result = word != null ? new WordAction(word, true) : null;
            }
            return result;
        }
    }
}
