package com.ixnotec.dragon.toolkit.elvis;

/**
 * Outcome of an Elvis adaptation session: whether the adaptation succeeded, and the engine's
 * logging text for it.
 */
public class ElvisAdaptationResult {
    private final boolean status;
    private final String miscLogging;

    public ElvisAdaptationResult(boolean status, String miscLogging) {
        this.status = status;
        this.miscLogging = miscLogging;
    }

    public boolean getStatus() {
        return this.status;
    }

    public String getMiscLogging() {
        return this.miscLogging;
    }

    @Override
    public String toString() {
        return "ElvisAdaptationResult [status=" + this.status + ", miscLogging=" + this.miscLogging + "]";
    }
}
