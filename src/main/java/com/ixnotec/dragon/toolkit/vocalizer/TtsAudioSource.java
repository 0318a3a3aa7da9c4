package com.ixnotec.dragon.toolkit.vocalizer;

import com.ixnotec.dragon.toolkit.audio.AudioChunk;
import com.ixnotec.dragon.toolkit.audio.AudioSink;
import com.ixnotec.dragon.toolkit.audio.AudioSource;
import com.ixnotec.dragon.toolkit.audio.AudioType;

import java.util.ArrayList;
import java.util.List;

/**
 * The audio of one text being spoken. It holds the job's parameters, which are copied from the
 * vocalizer when the job is created. The vocalizer starts it, adds chunks, and finishes it; the
 * TTS listener hears the start and the end, and the done listener lets the vocalizer go on with
 * the next job. Everything but the chunk generation runs on the vocalizer's callback thread.
 */
public class TtsAudioSource extends AudioSource<AudioChunk> {

    /**
     * Told once when the job is finished or cancelled.
     */
    interface DoneListener {
        void onDone(TtsAudioSource source);
    }

    private final Vocalizer vocalizer;
    private final AudioType audioType;
    final String text;
    final boolean ssml;
    final int speed;
    final int pitch;
    final int volume;
    final int chunkSizeMs;
    /** Samples in one chunk of chunkSizeMs. */
    final int chunkSampleCount;
    /** Unread chunks allowed before generation waits; negative for no limit. */
    final int bufferCount;
    private final DoneListener doneListener;
    private final Vocalizer.TtsListener listener;
    private final Object listenerContext;
    private final List<AudioSink<AudioChunk>> sinks = new ArrayList<AudioSink<AudioChunk>>();

    private boolean started;
    private boolean completed;

    TtsAudioSource(AbstractVocalizer vocalizer, String text, boolean ssml, int speed, int pitch, int volume, int chunkSizeMs,
            int chunkSampleCount, int bufferCount, DoneListener doneListener, Vocalizer.TtsListener listener, Object listenerContext) {
        super();
        this.vocalizer = vocalizer;
        this.audioType = vocalizer.getAudioType();
        this.text = text;
        this.ssml = ssml;
        this.speed = speed;
        this.pitch = pitch;
        this.volume = volume;
        this.chunkSizeMs = chunkSizeMs;
        this.chunkSampleCount = chunkSampleCount;
        this.bufferCount = bufferCount;
        this.doneListener = doneListener;
        this.listener = listener;
        this.listenerContext = listenerContext;
    }

    @Override
    public AudioType getAudioType() {
        return this.audioType;
    }

    public String getText() {
        return this.text;
    }

    /**
     * The job's generation begins.
     */
    void start() {
        if (!this.started && !this.completed) {
            this.started = true;
            if (this.listener != null) {
                this.listener.onSpeakingBegin(this.vocalizer, this.text, this.listenerContext);
            }
        }
    }

    /**
     * Stops the job without completing its audio.
     */
    void cancel() {
        finish(false);
    }

    /**
     * Ends the audio; the listeners are told once.
     *
     * @param success true when all the audio was generated
     */
    void finish(boolean success) {
        if (this.completed) {
            return;
        }
        this.completed = true;
        handleSourceClosed();
        if (this.listener != null) {
            this.listener.onSpeakingDone(this.vocalizer, this.text, success, this.listenerContext);
        }
        this.doneListener.onDone(this);
    }

    void addChunk(AudioChunk chunk) {
        if (!this.completed) {
            handleNewAudio(chunk);
        }
    }

    /**
     * True once the job finished or was cancelled.
     */
    public boolean isCompleted() {
        return this.completed;
    }

    /**
     * The chunks generated and not yet read: by the slowest connected sink, or all of them while
     * no sink is connected.
     */
    @Override
    public int getChunksAvailable() {
        List<AudioSink<AudioChunk>> connected;
        synchronized (this.sinks) {
            connected = new ArrayList<AudioSink<AudioChunk>>(this.sinks);
        }
        if (connected.isEmpty()) {
            return super.getChunksAvailable();
        }
        int unread = 0;
        for (AudioSink<AudioChunk> sink : connected) {
            unread = Math.max(unread, getChunksAvailableForSink(sink));
        }
        return unread;
    }

    @Override
    protected void onSinkConnected(AudioSink<AudioChunk> sink) {
        synchronized (this.sinks) {
            this.sinks.add(sink);
        }
    }

    @Override
    protected void onSinkDisconnected(AudioSink<AudioChunk> sink) {
        synchronized (this.sinks) {
            this.sinks.remove(sink);
        }
    }

    @Override
    public String toString() {
        return "TtsAudioSource['" + this.text + "']";
    }
}
