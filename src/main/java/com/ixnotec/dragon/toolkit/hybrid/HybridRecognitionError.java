/*
 * Collects the reasons a hybrid recognition failed, one slot per side and stage: the embedded
 * engine error, the cloud error, and a failure to interpret the local or the cloud result. Each
 * slot starts null and is set on its own through its setter, so a reader checks each one; toString
 * reports all four.
 */
package com.ixnotec.dragon.toolkit.hybrid;

import com.ixnotec.dragon.toolkit.cloudservices.recognizer.CloudRecognitionError;
import com.ixnotec.dragon.toolkit.recognition.InterpretException;
import com.ixnotec.dragon.toolkit.vocon.VoconError;

/**
 * Why a hybrid recognition failed: what went wrong on each side. Any field may be null.
 */
public class HybridRecognitionError {
    /**
     * Errors raised by the recognizers themselves are kept apart from failures to interpret their
     * results, so one side can carry either or both.
     */
    private VoconError voconError;
    private CloudRecognitionError cloudError;
    private InterpretException localInterpretException;
    private InterpretException cloudInterpretException;

    public void setVoconError(VoconError voconError) {
        this.voconError = voconError;
    }

    public VoconError getVoconError() {
        return this.voconError;
    }

    public void setCloudError(CloudRecognitionError cloudError) {
        this.cloudError = cloudError;
    }

    public CloudRecognitionError getCloudError() {
        return this.cloudError;
    }

    public void setLocalInterpretException(InterpretException exception) {
        this.localInterpretException = exception;
    }

    public InterpretException getLocalInterpretException() {
        return this.localInterpretException;
    }

    public void setCloudInterpretException(InterpretException exception) {
        this.cloudInterpretException = exception;
    }

    public InterpretException getCloudInterpretException() {
        return this.cloudInterpretException;
    }

    @Override
    public String toString() {
        // Unset slots print as null.
        return "HybridRecognitionError [vocon=" + this.voconError + ", cloud=" + this.cloudError + ", localInterpret="
                + this.localInterpretException + ", cloudInterpret=" + this.cloudInterpretException + "]";
    }
}
