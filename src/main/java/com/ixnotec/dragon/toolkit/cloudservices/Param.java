package com.ixnotec.dragon.toolkit.cloudservices;

import com.ixnotec.dragon.toolkit.oem.api.util.Preconditions;

import org.json.JSONObject;

/**
 * A named parameter of a cloud transaction.
 */
public abstract class Param {

    /** A dictionary of values. */
    public static final String TYPE_DICTIONARY = "dictionary";
    /** The first of a sequence of dictionaries sent under one name. */
    public static final String TYPE_SEQ_START = "seq_start";
    /** A middle part of such a sequence. */
    public static final String TYPE_SEQ_CHUNK = "seq_chunk";
    /** The last part of such a sequence. */
    public static final String TYPE_SEQ_END = "seq_end";
    /** Audio. */
    public static final String TYPE_AUDIO = "audio";
    /** Text to synthesise, with the audio format wanted. */
    public static final String TYPE_TTS = "tts";

    private final String name;
    private final String type;

    Param(String type, String name) {
        Preconditions.checkNotNull("name", name);
        this.type = type;
        this.name = name;
    }

    public final String getName() {
        return name;
    }

    /**
     * @return one of the TYPE_ constants
     */
    public final String getType() {
        return type;
    }

    /**
     * @return the parameter as the transaction request carries it: {"name", "type", ...}
     */
    public abstract JSONObject toJSON();

    @Override
    public String toString() {
        return toJSON().toString();
    }
}
