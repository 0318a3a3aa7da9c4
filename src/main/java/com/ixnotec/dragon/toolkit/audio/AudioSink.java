package com.ixnotec.dragon.toolkit.audio;

/**
 * A consumer of audio chunks, connected to at most one source at a time.
 */
public abstract class AudioSink<T> {

    private AudioSource<T> source;

    protected AudioSink() {
    }

    /**
     * @param source the source to connect to at once, or null
     */
    protected AudioSink(AudioSource<T> source) {
        if (source != null) {
            connectAudioSource(source);
        }
    }

    /**
     * Connects to the source, disconnecting from the previous one. Audio the source already has
     * is announced through chunksAvailable.
     */
    public void connectAudioSource(AudioSource<T> source) {
        if (source == null) {
            throw new NullPointerException("source must not be null");
        }
        disconnectAudioSource();
        synchronized (this) {
            this.source = source;
        }
        source.sinkConnected(this);
    }

    /**
     * @return the source that was connected, or null
     */
    public AudioSource<T> disconnectAudioSource() {
        AudioSource<T> previous;
        synchronized (this) {
            previous = this.source;
            this.source = null;
        }
        if (previous != null) {
            previous.sinkDisconnected(this);
        }
        return previous;
    }

    /**
     * @return the connected source, or null
     */
    public synchronized AudioSource<T> getConnectedSource() {
        return source;
    }

    /** The source has chunks this sink has not read. */
    public abstract void chunksAvailable(AudioSource<T> source);

    /** The source lost audio. */
    public abstract void framesDropped(AudioSource<T> source);

    /** The source will produce no more audio. */
    public abstract void sourceClosed(AudioSource<T> source);
}
