package com.ixnotec.dragon.toolkit.hybrid;

import com.ixnotec.dragon.toolkit.recognition.InterpretException;
import com.ixnotec.dragon.toolkit.recognition.InterpretedRecognition;
import com.ixnotec.dragon.toolkit.recognition.InterpretedRecognitionCombiner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The outcome of a hybrid recognition: the local and cloud interpretations (either may be null)
 * and their combination.
 */
public class HybridRecognitionResult {
    private final InterpretedRecognition localInterpretation;
    private final InterpretedRecognition cloudInterpretation;
    private final InterpretedRecognition interpretation;
    private final List<String> updateRequiredList;

    /**
     * @param combiner merges the two interpretations; null leaves the combined interpretation null
     * @param updateRequiredList the word list ids that need an update, may be null
     * @throws InterpretException if the combiner cannot combine them
     */
    public HybridRecognitionResult(InterpretedRecognition localInterpretation, InterpretedRecognition cloudInterpretation,
            InterpretedRecognitionCombiner combiner, List<String> updateRequiredList) throws InterpretException {
        this.localInterpretation = localInterpretation;
        this.cloudInterpretation = cloudInterpretation;
        this.interpretation = combiner != null ? combiner.combine(localInterpretation, cloudInterpretation) : null;
        this.updateRequiredList = updateRequiredList == null ? Collections.<String>emptyList()
                : Collections.unmodifiableList(new ArrayList<String>(updateRequiredList));
    }

    public InterpretedRecognition getLocalInterpretation() {
        return this.localInterpretation;
    }

    public InterpretedRecognition getCloudInterpretation() {
        return this.cloudInterpretation;
    }

    /**
     * The combined interpretation.
     */
    public InterpretedRecognition getInterpretation() {
        return this.interpretation;
    }

    public List<String> getUpdateRequiredList() {
        return this.updateRequiredList;
    }

    @Override
    public String toString() {
        return "HybridRecognitionResult [interpretation=" + this.interpretation + ", updateRequired=" + this.updateRequiredList + "]";
    }
}
