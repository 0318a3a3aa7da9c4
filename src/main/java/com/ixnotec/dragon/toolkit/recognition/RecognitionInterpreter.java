package com.ixnotec.dragon.toolkit.recognition;

import com.ixnotec.dragon.toolkit.cloudservices.DataParam;

import java.util.List;

/**
 * Turns one kind of recognition result into an {@link InterpretedRecognition}.
 *
 * @param <T> the type of result interpreted
 */
public interface RecognitionInterpreter<T> {

    /**
     * Builds the n-best list of the result.
     *
     * @throws InterpretException if the result cannot be interpreted
     */
    InterpretedRecognition getInterpretedResult(T result) throws InterpretException;

    /**
     * Decides whether the cloud should still work on the audio after this (local) result, and
     * may add params for the cloud request to dataParamsOut.
     *
     * @return true if a cloud result is still wanted
     */
    boolean processForCloud(T result, List<DataParam> dataParamsOut);

    /**
     * The ids of the word lists that the result says need an update.
     */
    List<String> getUpdateRequiredList(T result);
}
