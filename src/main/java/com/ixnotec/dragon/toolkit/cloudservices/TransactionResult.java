package com.ixnotec.dragon.toolkit.cloudservices;

import com.ixnotec.dragon.toolkit.audio.AudioType;
import com.ixnotec.dragon.toolkit.core.data.Data;

/**
 * One result of a transaction: a dictionary, whether it is the last one, and for commands that
 * answer with audio (text-to-speech) the audio.
 */
public class TransactionResult {

    private final Data.Dictionary contents;
    private final boolean isFinal;
    private final AudioType audioType;
    private final byte[] audio;

    public TransactionResult(Data.Dictionary contents, boolean isFinal) {
        this(contents, isFinal, null, null);
    }

    /**
     * @param audioType the audio's format, or null without audio
     * @param audio the audio (PCM: 16-bit little-endian mono samples), or null
     */
    public TransactionResult(Data.Dictionary contents, boolean isFinal, AudioType audioType, byte[] audio) {
        this.contents = contents;
        this.isFinal = isFinal;
        this.audioType = audioType;
        this.audio = audio;
    }

    public Data.Dictionary getContents() {
        return contents;
    }

    public boolean isFinal() {
        return isFinal;
    }

    /**
     * @return the audio's format, or null if the result has no audio
     */
    public AudioType getAudioType() {
        return audioType;
    }

    /**
     * @return the audio, or null
     */
    public byte[] getAudio() {
        return audio;
    }

    @Override
    public String toString() {
        return "TransactionResult[" + (isFinal ? "final, " : "") + contents + (audio != null ? ", " + audio.length + " audio bytes" : "") + "]";
    }
}
