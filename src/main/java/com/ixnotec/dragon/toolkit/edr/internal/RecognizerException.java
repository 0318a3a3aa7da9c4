package com.ixnotec.dragon.toolkit.edr.internal;

import com.ixnotec.dragon.toolkit.edr.internal.jni.EDRReturnCode;

/**
 * A failure of the dictation engine, with the engine's return code.
 */
public class RecognizerException extends Exception {
    private static final long serialVersionUID = 1L;

    private final EDRReturnCode returnCode;

    public RecognizerException(EDRReturnCode returnCode) {
        super("Dictation engine error: " + returnCode);
        this.returnCode = returnCode;
    }

    public EDRReturnCode getReturnCode() {
        return this.returnCode;
    }
}
