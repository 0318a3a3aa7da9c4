package com.ixnotec.dragon.toolkit.audio;

import com.ixnotec.dragon.toolkit.oem.api.NMTHandler;
import com.ixnotec.dragon.toolkit.oem.impl.NMTHandlerOem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A producer of audio chunks. Every chunk produced is kept, and each connected sink reads the
 * chunks from the first one on at its own pace, so a sink that connects late still gets all the
 * audio. Sinks are told of new audio, dropped frames and the end of the audio through their
 * callbacks, on the thread that produced the audio (for a sink that connects late and has audio
 * waiting, on the thread that made the source).
 */
public abstract class AudioSource<T> {

    private final List<T> chunks = new ArrayList<T>();
    /** Index of the next chunk each sink reads. */
    private final Map<AudioSink<T>, Integer> sinkPositions = new LinkedHashMap<AudioSink<T>, Integer>();
    private boolean closed;
    private final NMTHandler ownerHandler;

    protected AudioSource() {
        this.ownerHandler = new NMTHandlerOem(this);
    }

    /**
     * @return the format of the chunks
     */
    public abstract AudioType getAudioType();

    /**
     * Takes every chunk the sink has not read yet.
     */
    public List<T> getAllAudioChunksForSink(AudioSink<T> sink) {
        synchronized (this) {
            Integer position = sinkPositions.get(sink);
            if (position == null || position >= chunks.size()) {
                return Collections.emptyList();
            }
            List<T> result = new ArrayList<T>(chunks.subList(position, chunks.size()));
            sinkPositions.put(sink, chunks.size());
            return result;
        }
    }

    /**
     * @return the number of chunks the sink has not read yet
     */
    public int getChunksAvailableForSink(AudioSink<T> sink) {
        synchronized (this) {
            Integer position = sinkPositions.get(sink);
            return (position == null) ? 0 : chunks.size() - position;
        }
    }

    /**
     * @return the number of chunks produced so far
     */
    public int getChunksAvailable() {
        synchronized (this) {
            return chunks.size();
        }
    }

    /**
     * @return true until the source has closed (no more audio will come)
     */
    public boolean isActive() {
        synchronized (this) {
            return !closed;
        }
    }

    /**
     * Adds chunks and tells the sinks.
     */
    protected void handleNewAudio(List<T> newChunks) {
        if (newChunks.isEmpty()) {
            return;
        }
        synchronized (this) {
            if (closed) {
                return;
            }
            chunks.addAll(newChunks);
        }
        for (AudioSink<T> sink : sinks()) {
            sink.chunksAvailable(this);
        }
    }

    /**
     * Adds one chunk and tells the sinks.
     */
    protected void handleNewAudio(T chunk) {
        handleNewAudio(Collections.singletonList(chunk));
    }

    /**
     * Tells the sinks that audio was lost.
     */
    protected void handleFramesDropped() {
        for (AudioSink<T> sink : sinks()) {
            sink.framesDropped(this);
        }
    }

    /**
     * Ends the audio and tells the sinks; later audio is ignored. Closing twice does nothing.
     */
    protected void handleSourceClosed() {
        synchronized (this) {
            if (closed) {
                return;
            }
            closed = true;
        }
        for (AudioSink<T> sink : sinks()) {
            sink.sourceClosed(this);
        }
    }

    /**
     * Called when a sink connects, after it is registered.
     */
    protected void onSinkConnected(AudioSink<T> sink) {
    }

    /**
     * Called when a sink disconnects, after it is removed.
     */
    protected void onSinkDisconnected(AudioSink<T> sink) {
    }

    final void sinkConnected(final AudioSink<T> sink) {
        final boolean hasAudio;
        final boolean isClosed;
        synchronized (this) {
            sinkPositions.put(sink, 0);
            hasAudio = !chunks.isEmpty();
            isClosed = closed;
        }
        onSinkConnected(sink);
        if (hasAudio || isClosed) {
            // Audio produced before the sink connected is announced once the caller is done.
            ownerHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (sink.getConnectedSource() != AudioSource.this) {
                        return;
                    }
                    if (getChunksAvailableForSink(sink) > 0) {
                        sink.chunksAvailable(AudioSource.this);
                    }
                    if (isClosed && sink.getConnectedSource() == AudioSource.this) {
                        sink.sourceClosed(AudioSource.this);
                    }
                }
            });
        }
    }

    final void sinkDisconnected(AudioSink<T> sink) {
        synchronized (this) {
            sinkPositions.remove(sink);
        }
        onSinkDisconnected(sink);
    }

    private List<AudioSink<T>> sinks() {
        synchronized (this) {
            return new ArrayList<AudioSink<T>>(sinkPositions.keySet());
        }
    }
}
