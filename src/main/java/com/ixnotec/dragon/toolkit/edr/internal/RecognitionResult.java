/*
 * Holds a dictation result as a list of n-best texts, copied once from the engine's string array
 * when the result is made, so the getters read only this list.
 */
package com.ixnotec.dragon.toolkit.edr.internal;

import com.ixnotec.dragon.toolkit.edr.EdrResult;
import com.ixnotec.dragon.toolkit.edr.internal.jni.MutableInteger;
import com.ixnotec.dragon.toolkit.edr.internal.jni.StringArray;

import java.util.ArrayList;
import java.util.List;

/**
 * A dictation result copied out of the engine's n-best array.
 */
final class RecognitionResult implements EdrResult {
    private final List<String> choices = new ArrayList<String>();

    /**
     * An empty result, sent when a recognition ends.
     */
    RecognitionResult() {
    }

    /**
     * The size comes back through a MutableInteger and each text through a StringBuffer; texts are
     * added in index order, so choice 0 stays the best.
     */
    RecognitionResult(StringArray nbests) {
        MutableInteger size = new MutableInteger();
        nbests.getSize(size);
        for (int i = 0; i < size.getValue(); ++i) {
            StringBuffer text = new StringBuffer();
            nbests.getStringAtIndex(i, text);
            this.choices.add(text.toString());
        }
    }

    @Override
    public int getChoiceCount() {
        return this.choices.size();
    }

    @Override
    public String getChoice(int index) {
        return this.choices.get(index);
    }

    @Override
    public String toString() {
        // With two choices this prints "EdrResult[hello world, hello word]"; an empty result
        // prints "EdrResult[]".
        return "EdrResult" + this.choices;
    }
}
