package com.ixnotec.dragon.toolkit.hybrid;

import com.ixnotec.dragon.toolkit.cloudservices.recognizer.CloudRecognitionError;
import com.ixnotec.dragon.toolkit.cloudservices.recognizer.CloudRecognitionResult;
import com.ixnotec.dragon.toolkit.recognition.InterpretException;
import com.ixnotec.dragon.toolkit.recognition.LocalRecognitionResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The raw outcome of a composite recognition: the local result (may be null), the cloud result
 * parts received so far, and the cloud error if the cloud failed.
 */
public class CompositeRecognitionResult extends HybridRecognitionResult {
    private final LocalRecognitionResult localResult;
    private final List<CloudRecognitionResult> cloudResults;
    private final CloudRecognitionError cloudError;

    /**
     * @throws InterpretException if neither side has anything to report
     */
    public CompositeRecognitionResult(LocalRecognitionResult localResult, List<CloudRecognitionResult> cloudResults,
            CloudRecognitionError cloudError, List<String> updateRequiredList) throws InterpretException {
        super(null, null, null, updateRequiredList);
        // The cloud parts are copied, because the session keeps adding to its list.
        this.cloudResults = cloudResults == null ? Collections.<CloudRecognitionResult>emptyList()
                : Collections.unmodifiableList(new ArrayList<CloudRecognitionResult>(cloudResults));
        if (localResult == null && this.cloudResults.isEmpty() && cloudError == null) {
            throw new InterpretException("No local result, cloud result or cloud error");
        }
        this.localResult = localResult;
        this.cloudError = cloudError;
    }

    public LocalRecognitionResult getLocalResult() {
        return this.localResult;
    }

    public List<CloudRecognitionResult> getCloudResults() {
        return this.cloudResults;
    }

    /**
     * The last cloud part, or null.
     */
    public CloudRecognitionResult getLastCloudResult() {
        return this.cloudResults.isEmpty() ? null : this.cloudResults.get(this.cloudResults.size() - 1);
    }

    public CloudRecognitionError getCloudError() {
        return this.cloudError;
    }

    @Override
    public String toString() {
        return "CompositeRecognitionResult [local=" + this.localResult + ", cloudParts=" + this.cloudResults.size() + ", cloudError=" + this.cloudError + "]";
    }
}
