package com.ixnotec.dragon.toolkit.audio;

/**
 * A piece of audio. PCM audio is held as samples (audioShorts); encoded audio as bytes
 * (audioBytes), optionally with the PCM samples it was made from.
 */
public final class AudioChunk {

    public final AudioType audioType;
    /** PCM samples, or null. */
    public final short[] audioShorts;
    /** Encoded audio, or null for PCM. */
    public final byte[] audioBytes;
    /** Duration in ms. */
    public final int audioDuration;
    /** Time in ms (System.currentTimeMillis based) when the chunk's audio began. */
    public final long audioTimestamp;

    /**
     * PCM audio; the duration follows from the sample count.
     */
    public AudioChunk(AudioType audioType, short[] audioShorts) {
        this(audioType, audioShorts, System.currentTimeMillis() - audioType.getDuration(audioShorts.length));
    }

    public AudioChunk(AudioType audioType, short[] audioShorts, long audioTimestamp) {
        this(audioType, null, audioShorts, audioType.getDuration(audioShorts.length), audioTimestamp);
    }

    /**
     * Encoded audio of the given duration.
     */
    public AudioChunk(AudioType audioType, byte[] audioBytes, int audioDuration) {
        this(audioType, audioBytes, null, audioDuration, System.currentTimeMillis() - audioDuration);
    }

    public AudioChunk(AudioType audioType, byte[] audioBytes, short[] audioShorts, int audioDuration, long audioTimestamp) {
        this.audioType = audioType;
        this.audioBytes = audioBytes;
        this.audioShorts = audioShorts;
        this.audioDuration = audioDuration;
        this.audioTimestamp = audioTimestamp;
    }

    @Override
    public String toString() {
        return "AudioChunk[" + audioType + ", " + audioDuration + " ms]";
    }
}
