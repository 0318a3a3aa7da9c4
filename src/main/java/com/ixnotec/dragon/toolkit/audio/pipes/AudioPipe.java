package com.ixnotec.dragon.toolkit.audio.pipes;

import com.ixnotec.dragon.toolkit.audio.AudioSink;
import com.ixnotec.dragon.toolkit.audio.AudioSource;

/**
 * An audio source fed by another source: it reads the chunks of the source it is connected to and
 * produces chunks of its own.
 */
public abstract class AudioPipe<I, O> extends AudioSource<O> {

    private final AudioSink<I> input = new AudioSink<I>() {
        @Override
        public void chunksAvailable(AudioSource<I> source) {
            if (!released) {
                AudioPipe.this.chunksAvailable(source);
            }
        }

        @Override
        public void framesDropped(AudioSource<I> source) {
            if (!released) {
                AudioPipe.this.framesDropped(source);
            }
        }

        @Override
        public void sourceClosed(AudioSource<I> source) {
            if (!released) {
                AudioPipe.this.sourceClosed(source);
            }
        }
    };

    private boolean released;

    protected AudioPipe() {
    }

    /**
     * Connects the pipe to its input, disconnecting it from the previous one.
     */
    public void connectAudioSource(AudioSource<I> source) {
        input.connectAudioSource(source);
    }

    /**
     * @return the input that was connected, or null
     */
    public AudioSource<I> disconnectAudioSource() {
        return input.disconnectAudioSource();
    }

    /**
     * @return the connected input, or null
     */
    public AudioSource<I> getConnectedSource() {
        return input.getConnectedSource();
    }

    /**
     * Disconnects the input and closes the pipe's output; the pipe does nothing afterwards.
     */
    public void release() {
        if (!released) {
            released = true;
            input.disconnectAudioSource();
            handleSourceClosed();
        }
    }

    protected final boolean isReleased() {
        return released;
    }

    /**
     * Takes the chunks of the input that this pipe has not read yet.
     */
    protected final java.util.List<I> takeInputChunks(AudioSource<I> source) {
        return source.getAllAudioChunksForSink(input);
    }

    /** The input has new chunks; read them with takeInputChunks. */
    protected abstract void chunksAvailable(AudioSource<I> source);

    /** The input lost audio; by default the pipe's sinks are told. */
    protected void framesDropped(AudioSource<I> source) {
        handleFramesDropped();
    }

    /** The input ended; by default the pipe's output ends too. */
    protected void sourceClosed(AudioSource<I> source) {
        handleSourceClosed();
    }
}
