package com.ixnotec.dragon.toolkit.audio;

import com.ixnotec.dragon.toolkit.oem.api.JSONCompliant;
import com.ixnotec.dragon.toolkit.oem.api.json.SafeJSONObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An audio format: an encoding and a sample rate in Hz.
 */
public final class AudioType implements JSONCompliant {

    public enum Encoding {
        PCM_16,
        SPEEX,
        OPUS,
        ULAW,
        GSM_FR,
        AMR0,
        AMR1,
        AMR2,
        AMR3,
        AMR4,
        AMR5,
        AMR6,
        AMR7,
        MP3_8KBPS,
        MP3_16KBPS,
        MP3_24KBPS,
        MP3_32KBPS,
        MP3_40KBPS,
        MP3_48KBPS,
        MP3_56KBPS,
        MP3_64KBPS,
        MP3_80KBPS,
        MP3_96KBPS,
        MP3_112KBPS,
        MP3_128KBPS,
        MP3_144KBPS,
        MP3_160KBPS
    }

    /** 16-bit linear PCM, 16 kHz, mono. */
    public static final AudioType PCM_16k = new AudioType(Encoding.PCM_16, 16000);
    /** Speex wide band (16 kHz). */
    public static final AudioType SPEEX_WB = new AudioType(Encoding.SPEEX, 16000);
    /** No known format: no encoding and a rate of 0. */
    public static final AudioType UNKNOWN = new AudioType(null, 0);

    /** Null only for UNKNOWN. */
    public final Encoding encoding;
    public final int frequency;

    public AudioType(Encoding encoding, int frequency) {
        this.encoding = encoding;
        this.frequency = frequency;
    }

    /**
     * @return the number of samples in the given duration, e.g. 320 for 20 ms at 16 kHz
     */
    public int getSampleCount(int durationMs) {
        return (int) ((long) frequency * durationMs / 1000);
    }

    /**
     * @return the duration in ms of the given number of samples
     */
    public int getDuration(int sampleCount) {
        return (frequency == 0) ? 0 : (int) ((long) sampleCount * 1000 / frequency);
    }

    @Override
    public JSONObject toJSON() {
        SafeJSONObject json = new SafeJSONObject();
        json.tryPut("encoding", (encoding == null) ? "UNKNOWN" : encoding.name());
        json.tryPut("frequency", Integer.valueOf(frequency));
        return json;
    }

    /**
     * Reads the form toJSON writes. A type equal to a constant gives that constant.
     */
    public static AudioType fromJSON(JSONObject json) throws JSONException {
        String name = json.getString("encoding");
        int frequency = json.getInt("frequency");
        Encoding encoding;
        if ("UNKNOWN".equals(name)) {
            encoding = null;
        } else {
            try {
                encoding = Encoding.valueOf(name);
            } catch (IllegalArgumentException e) {
                throw new JSONException("Unknown audio encoding " + name);
            }
        }
        AudioType type = new AudioType(encoding, frequency);
        for (AudioType known : new AudioType[] {PCM_16k, SPEEX_WB, UNKNOWN}) {
            if (known.equals(type)) {
                return known;
            }
        }
        return type;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AudioType)) {
            return false;
        }
        AudioType type = (AudioType) other;
        return type.encoding == encoding && type.frequency == frequency;
    }

    @Override
    public int hashCode() {
        return 31 * ((encoding == null) ? 0 : encoding.hashCode()) + frequency;
    }

    @Override
    public String toString() {
        return ((encoding == null) ? "UNKNOWN" : encoding.name()) + "/" + frequency;
    }
}
