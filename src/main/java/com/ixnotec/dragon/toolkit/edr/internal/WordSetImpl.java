/*
 * Holds a word set as an id plus a frozen copy of its words, and builds a matching native word set
 * from them on request.
 */
package com.ixnotec.dragon.toolkit.edr.internal;

import com.ixnotec.dragon.toolkit.edr.WordSet;
import com.ixnotec.dragon.toolkit.oem.api.util.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A word set: an id and its words.
 */
public class WordSetImpl implements WordSet {
    private final String id;
    private final List<String> words;

    public WordSetImpl(String id, List<String> words) {
        // Both inputs are checked before any field is set, so a failed check leaves no half-built
        // object.
        Preconditions.checkNotEmpty("id", new String[] { id });
        Preconditions.checkNotNull("words", words);
        this.id = id;
        // Copying the list means later changes to the caller's list never reach this set.
        this.words = Collections.unmodifiableList(new ArrayList<String>(words));
    }

    String getId() {
        return this.id;
    }

    /**
     * A new native word set; the caller deletes it.
     */
    com.ixnotec.dragon.toolkit.edr.internal.jni.WordSet toNative() {
        com.ixnotec.dragon.toolkit.edr.internal.jni.WordSet wordSet = new com.ixnotec.dragon.toolkit.edr.internal.jni.WordSet(this.id);
        // Words go to the native set in list order, duplicates included.
        for (String word : this.words) {
            wordSet.addWord(word);
        }
        return wordSet;
    }
}
