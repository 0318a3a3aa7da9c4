package com.ixnotec.dragon.toolkit.recognition;

/**
 * Merges the local (embedded) and the cloud interpretation of one utterance into one n-best
 * list. The local choices come first when the local gate confidence reaches the threshold,
 * otherwise the cloud choices come first. Either side may be missing; subclasses may combine
 * differently.
 */
public class InterpretedRecognitionCombiner {

    /** Default threshold on the local gate confidence. */
    public static final int DEFAULT_GATE_CONFIDENCE_THRESHOLD = 50;

    private final int gateConfidenceThreshold;

    public InterpretedRecognitionCombiner() {
        this(DEFAULT_GATE_CONFIDENCE_THRESHOLD);
    }

    public InterpretedRecognitionCombiner(int gateConfidenceThreshold) {
        this.gateConfidenceThreshold = gateConfidenceThreshold;
    }

    public int getGateConfidenceThreshold() {
        return this.gateConfidenceThreshold;
    }

    /**
     * @param local the local interpretation, may be null
     * @param cloud the cloud interpretation, may be null
     * @return the combined interpretation; it carries the local gate confidence
     * @throws InterpretException if both are null or both are empty
     */
    public InterpretedRecognition combine(InterpretedRecognition local, InterpretedRecognition cloud) throws InterpretException {
        boolean hasLocal = local != null && local.getChoiceCount() > 0;
        boolean hasCloud = cloud != null && cloud.getChoiceCount() > 0;
        if (!hasLocal && !hasCloud) {
            throw new InterpretException("Neither a local nor a cloud interpretation to combine");
        }
        int gateConfidence = local != null ? local.getGateConfidence() : InterpretedRecognition.NO_GATE_CONFIDENCE;
        InterpretedRecognition combined = new InterpretedRecognition(gateConfidence);
        boolean localFirst = hasLocal && (!hasCloud || gateConfidence >= this.gateConfidenceThreshold);
        InterpretedRecognition first = localFirst ? local : cloud;
        InterpretedRecognition second = localFirst ? cloud : local;
        if (first != null) {
            for (InterpretedRecognition.Choice choice : first.getChoices()) {
                combined.addChoice(choice);
            }
        }
        if (second != null) {
            for (InterpretedRecognition.Choice choice : second.getChoices()) {
                combined.addChoice(choice);
            }
        }
        return combined;
    }
}
