// Stand-in for the SWIG binding of the embedded dictation engine (native libraries mrec,
// textproc, server and dmt_edr; closed, not on any registry). A native word set: an id and its words.
package com.ixnotec.dragon.toolkit.edr.internal.jni;

import java.util.ArrayList;
import java.util.List;

public class WordSet {
    private final String id;
    private final List<String> words = new ArrayList<String>();

    public WordSet(String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }

    public void addWord(String word) {
        this.words.add(word);
    }

    public void delete() {
        this.words.clear();
    }

    List<String> getWords() {
        return new ArrayList<String>(this.words);
    }
}
