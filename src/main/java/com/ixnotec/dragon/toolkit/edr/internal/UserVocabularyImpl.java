package com.ixnotec.dragon.toolkit.edr.internal;

import com.ixnotec.dragon.toolkit.edr.UserVocabulary;
import com.ixnotec.dragon.toolkit.edr.WordSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A user vocabulary: its word sets, in the order they are registered and built.
 */
public class UserVocabularyImpl implements UserVocabulary {
    private final List<WordSet> wordSets;

    public UserVocabularyImpl(List<WordSet> wordSets) {
        this.wordSets = Collections.unmodifiableList(new ArrayList<WordSet>(wordSets));
    }

    List<WordSet> getWordSets() {
        return this.wordSets;
    }
}
