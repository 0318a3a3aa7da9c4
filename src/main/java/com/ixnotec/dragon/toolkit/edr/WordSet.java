package com.ixnotec.dragon.toolkit.edr;

/**
 * A named set of words for the dictation engine; made by {@link EdrRecognizer#createWordSet}.
 */
public interface WordSet {
}
