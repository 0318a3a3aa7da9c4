package com.ixnotec.dragon.toolkit.edr;

/**
 * The word sets the dictation engine should know; made by
 * {@link EdrRecognizer#createUserVocabulary}.
 */
public interface UserVocabulary {
}
