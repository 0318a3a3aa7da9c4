package com.ixnotec.dragon.toolkit.audio.sinks;

import com.ixnotec.dragon.toolkit.audio.AudioChunk;
import com.ixnotec.dragon.toolkit.audio.AudioSink;

/**
 * A sink that plays the audio of its source between startPlaying and stopPlaying (or the end of the
 * audio).
 */
public abstract class PlayerSink extends AudioSink<AudioChunk> {

    protected PlayerSink() {
    }

    /**
     * Starts playing the source's audio, from its first chunk on.
     */
    public abstract void startPlaying();

    /**
     * Stops playing at once; audio not yet played is dropped.
     */
    public abstract void stopPlaying();

    /**
     * @return true from startPlaying until the audio has been played or playing was stopped
     */
    public abstract boolean isPlaying();
}
