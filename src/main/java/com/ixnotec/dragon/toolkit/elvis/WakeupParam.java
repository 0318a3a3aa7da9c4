package com.ixnotec.dragon.toolkit.elvis;

import com.ixnotec.dragon.toolkit.oem.api.util.Preconditions;

import java.util.List;

/**
 * WakeupParam holds the WakeupParam parameters set before starting recognition.
 */
public class WakeupParam {

    /**
     * Modes the engine can run wakeup in; a new Builder starts with WAKEUP_LONG.
     */
    public enum WakeupMode {
        WAKEUP_LONG, WAKEUP_SHORT, WAKEUP_COMMAND, WAKEUP_SNAP}

    // Default values of WakeupParam parameters
    public static final int DEFAULT_PENALTY = 0;
    /**
     * -1 is the lowest start bailout that build() accepts. The end bailout and the minimum speech
     * time must be 0 or more.
     */
    public static final int DEFAULT_COMMAND_START_BAILOUT_MS = -1;
    public static final int DEFAULT_COMMAND_END_BAILOUT_MS = 900;
    public static final int DEFAULT_COMMAND_MIN_SPEECH_MS = 200;

    // private invariables set by Builder
    private final List<String> phrases;
    private final WakeupMode mode;
    private final int penalty;
    private final int commandStartBailoutMs;
    private final int commandEndBailoutMs;
    private final int commandMinSpeechMs;
    private final boolean autoAdapt;

    /**
     * Copies the builder's values. The phrase list is kept by reference, so later changes to the
     * caller's list show up here and in equals and hashCode.
     */
    private WakeupParam(Builder builder) {
        this.phrases = builder.phrases;
        this.mode = builder.mode;
        this.penalty = builder.penalty;
        this.commandStartBailoutMs = builder.commandStartBailoutMs;
        this.commandEndBailoutMs = builder.commandEndBailoutMs;
        this.commandMinSpeechMs = builder.commandMinSpeechMs;
        this.autoAdapt = builder.autoAdapt;
    }

    /**
     * Get wakeup phrases
     */
    final List<String> getPhrases() {
        // Returns the stored list itself. Changing it changes this object's equality and hash.
        return this.phrases;
    }

    /**
     * Get wakeup mode
     */
    final WakeupMode getMode() {
        return this.mode;
    }

    /**
     * Get penalty of wakeup phrases
     */
    final int getPenalty() {
        return this.penalty;
    }

    /**
     * Get command start bailout
     */
    final int getCommandStartBailoutMs() {
        return this.commandStartBailoutMs;
    }

    /**
     * Get command end bailout
     */
    final int getCommandEndBailoutMs() {
        return this.commandEndBailoutMs;
    }

    /**
     * Get command min speech
     */
    final int getCommandMinSpeechMs() {
        return this.commandMinSpeechMs;
    }

    /**
     * is Auto Adaptation or not
     */
    final boolean isAutoAdapt() {
        return this.autoAdapt;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("WakeupParam [_phrases=").append(this.phrases).append(", _mode")
            .append(this.mode).append(", _penalty=").append(this.penalty).append(
                    ", _commandStartBailoutMs=").append(this.commandStartBailoutMs).append(
                    ", _commandEndBailoutMs=").append(this.commandEndBailoutMs).append(
                    ", _commandMinSpeechMs=").append(this.commandMinSpeechMs).append(
                    ", _isAutoAdapt=").append(this.autoAdapt).append("]");
        return stringBuilder.toString();
    }

    /**
     * Uses exactly the fields that equals compares, so equal instances hash equal. 1231 and 1237
     * are the values Boolean.hashCode uses.
     */
    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + commandEndBailoutMs;
        result = prime * result + commandMinSpeechMs;
        result = prime * result + commandStartBailoutMs;
        result = prime * result + (autoAdapt ? 1231 : 1237);
        result = prime * result + penalty;
        result = prime * result + (mode == null ? 0 : mode.hashCode());
        result = prime * result + ((phrases == null) ? 0 : phrases.hashCode());
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        WakeupParam other = (WakeupParam) obj;
        if (commandEndBailoutMs != other.commandEndBailoutMs)
            return false;
        if (commandMinSpeechMs != other.commandMinSpeechMs)
            return false;
        if (commandStartBailoutMs != other.commandStartBailoutMs)
            return false;
        if (autoAdapt != other.autoAdapt)
            return false;
        if (penalty != other.penalty)
            return false;
        // Enum constants are singletons, so comparing references is enough, and a null mode
        // compares equal only to null.
        if (mode != other.mode)
            return false;
        if (phrases == null) {
            if (other.phrases != null)
                return false;
        } else if (!phrases.equals(other.phrases))
            return false;
        return true;
    }

    /**
     * Builder class for WakeupParam class Build wake up parameters for a instance of wake up parameters
     */
    public static class Builder {
        // private invariables
        private List<String> phrases;

        private WakeupMode mode;

        private int penalty;

        private int commandStartBailoutMs;

        private int commandEndBailoutMs;

        private int commandMinSpeechMs;

        private boolean autoAdapt;

        /**
         * Constructs a WakeupParam.Builder using the specified list of phrases
         * 
         * @param phrases
         *            list of wake up phrases
         */
        public Builder(List<String> phrases) {
            // Only defaults are set here. A null phrase list is not rejected until build() is
            // called.
            this.phrases = phrases;
            this.mode = WakeupMode.WAKEUP_LONG;
            this.penalty = DEFAULT_PENALTY;
            this.commandStartBailoutMs = DEFAULT_COMMAND_START_BAILOUT_MS;
            this.commandEndBailoutMs = DEFAULT_COMMAND_END_BAILOUT_MS;
            this.commandMinSpeechMs = DEFAULT_COMMAND_MIN_SPEECH_MS;
            this.autoAdapt = false;
        }

        /**
         * Set wakeup mode.
         * 
         * @param mode
         *            Wakeup mode.
         * @return Builder object for chain method.
         */
        public Builder setMode(WakeupMode mode) {
            this.mode = mode;
            return this;
        }

        /**
         * Set wakeup penalty.
         * 
         * @param penalty
         *            penalty value.
         * @return Builder object for chain method.
         */
        public Builder setPenalty(int penalty) {
            this.penalty = penalty;
            return this;
        }

        /**
         * Set command start bailout duration.
         * 
         * @param ms
         *            command start bailout duration in milliseconds. The duration needs to be greater or equal as -1. The default value is
         *            -1.
         * @return Builder object for chain method.
         */
        public Builder setCommandStartBailoutDuration(int ms) {
            this.commandStartBailoutMs = ms;
            return this;
        }

        /**
         * Set command end bailout duration.
         * 
         * @param ms
         *            command end bailout duration in milliseconds. The duration needs to be greater or equal than 0. The default value is
         *            900ms.
         * @return Builder object for chain method.
         */
        public Builder setCommandEndBailoutDuration(int ms) {
            this.commandEndBailoutMs = ms;
            return this;
        }

        /**
         * Set command minimum speech duration.
         * 
         * @param ms
         *            command minimum speech duration in milliseconds. The duration needs to be greater or equal than 0. The default value is
         *            200ms.
         * @return Builder object for chain method.
         */
        public Builder setCommandMinSpeechDuration(int ms) {
            this.commandMinSpeechMs = ms;
            return this;
        }

        /**
         * Let wake up phrase(s) automatically adapted.
         * 
         * @return Builder object for chain method.
         */
        public Builder setAutoAdapt() {
            // Nothing turns this back off. Use a fresh Builder to get autoAdapt false.
            this.autoAdapt = true;
            return this;
        }

        /**
         * Construct a WakeupParam object based on current settings in the Builder.
         * 
         * @return WakeupParam instance
         */
        public WakeupParam build() {
            // Validation happens only here. Setters accept any value, and a bad value fails at
            // build() rather than at the setter. Mode and penalty are not checked.
            Preconditions.checkNotNull("phrases", this.phrases);
            Preconditions.checkArgument("commandStartBailoutMs", ">= -1", this.commandStartBailoutMs >= -1);
            Preconditions.checkArgument("commandEndBailoutMs", ">= 0", this.commandEndBailoutMs >= 0);
            Preconditions.checkArgument("commandMinSpeechMs", ">= 0", this.commandMinSpeechMs >= 0);

            // The builder can be reused. Each build takes the current scalar values, but every
            // built instance shares the same phrase list.
            return new WakeupParam(this);
        }
    }
}
