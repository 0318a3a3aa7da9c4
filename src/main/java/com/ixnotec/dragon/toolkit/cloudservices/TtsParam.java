/*
 * A text-to-speech parameter of a transaction: the parent dictionary param holds the text under
 * TYPE_TTS, and this class adds the required audio format, which toJSON writes as audio_type into
 * the parent's JSON.
 */
package com.ixnotec.dragon.toolkit.cloudservices;

import com.ixnotec.dragon.toolkit.audio.AudioType;
import com.ixnotec.dragon.toolkit.core.data.Data;
import com.ixnotec.dragon.toolkit.oem.api.json.SafeJSONObject;
import com.ixnotec.dragon.toolkit.oem.api.util.Preconditions;

import org.json.JSONObject;

/**
 * The text to synthesise and the audio format wanted: {"name", "type": "tts", "value": {...},
 * "audio_type": {"encoding", "frequency"}}.
 */
public class TtsParam extends DictionaryParam {

    private final AudioType audioType;

    public TtsParam(String name, Data.Dictionary text, AudioType audioType) {
        super(TYPE_TTS, name, text);
        Preconditions.checkNotNull("audioType", audioType);
        this.audioType = audioType;
    }

    public final AudioType getAudioType() {
        return audioType;
    }

    @Override
    public JSONObject toJSON() {
        // The cast assumes the parent builds a SafeJSONObject, so that tryPut can add audio_type
        // to the same object.
        SafeJSONObject json = (SafeJSONObject) super.toJSON();
        json.tryPut("audio_type", audioType);
        return json;
    }
}
