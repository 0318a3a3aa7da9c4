/*
 * Wraps named audio bytes and their format as a request parameter and turns them into JSON,
 * sending the bytes as Base64 text. The array is stored and returned as given, with no copy, so
 * changes a caller makes to it later show up in the param and its JSON.
 */
package com.ixnotec.dragon.toolkit.cloudservices;

import com.ixnotec.dragon.toolkit.audio.AudioType;
import com.ixnotec.dragon.toolkit.oem.api.json.SafeJSONObject;
import com.ixnotec.dragon.toolkit.oem.api.util.Preconditions;

import org.json.JSONObject;

import java.util.Base64;

/**
 * A parameter holding audio: {"name", "type": "audio", "audio_type": {"encoding", "frequency"},
 * "audio": base64}. PCM audio is 16-bit little-endian mono samples.
 */
public class AudioParam extends Param {

    private final AudioType audioType;
    private final byte[] audio;

    public AudioParam(String name, AudioType audioType, byte[] audio) {
        super(TYPE_AUDIO, name);
        Preconditions.checkNotNull("audioType", audioType);
        Preconditions.checkNotNull("audio", audio);
        this.audioType = audioType;
        this.audio = audio;
    }

    public final AudioType getAudioType() {
        return audioType;
    }

    public final byte[] getAudio() {
        return audio;
    }

    @Override
    public JSONObject toJSON() {
        SafeJSONObject json = new SafeJSONObject();
        json.tryPut("name", getName());
        json.tryPut("type", getType());
        json.tryPut("audio_type", audioType);
        // Standard Base64 alphabet with padding; e.g. 3 bytes become 4 characters, and 1600
        // samples (3200 bytes) become 4268.
        json.tryPut("audio", Base64.getEncoder().encodeToString(audio));
        return json;
    }

    @Override
    public String toString() {
        // Gives the byte count rather than the audio itself.
        return "AudioParam[" + getName() + ", " + audioType + ", " + audio.length + " bytes]";
    }
}
