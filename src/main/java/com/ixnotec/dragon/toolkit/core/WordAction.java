package com.ixnotec.dragon.toolkit.core;

import com.ixnotec.dragon.toolkit.oem.api.util.Preconditions;

/**
 * A change to a word list: a word added (1), removed (2) or updated (3).
 */
public class WordAction {

    public static final byte ADD = 1;
    public static final byte REMOVE = 2;
    public static final byte UPDATE = 3;

    private final Word word;
    private final byte action;

    /**
     * @param added true for an addition, false for a removal
     */
    public WordAction(Word word, boolean added) {
        this(word, added ? ADD : REMOVE);
    }

    /**
     * @param action ADD, REMOVE or UPDATE
     */
    public WordAction(Word word, byte action) {
        Preconditions.checkNotNull("word", word);
        Preconditions.checkArgument("action", "1, 2 or 3", action >= ADD && action <= UPDATE);
        this.word = word;
        this.action = action;
    }

    public Word getWord() {
        return word;
    }

    public byte getAction() {
        return action;
    }

    /**
     * @return true unless the word is removed
     */
    public boolean isAdded() {
        return action != REMOVE;
    }

    @Override
    public String toString() {
        return (action == ADD ? "+" : action == REMOVE ? "-" : "~") + word;
    }
}
