package com.ixnotec.dragon.toolkit.edr;

/**
 * A dictation result: the n-best texts, best first. It may be empty (the end of a recognition).
 */
public interface EdrResult {
    int getChoiceCount();

    String getChoice(int index);
}
