package com.ixnotec.dragon.toolkit.recognition;

/**
 * Thrown when a recognition result cannot be interpreted.
 */
public class InterpretException extends Exception {

    private static final long serialVersionUID = 1L;

    public InterpretException(String message) {
        super(message);
    }

    public InterpretException(String message, Throwable cause) {
        super(message, cause);
    }
}
