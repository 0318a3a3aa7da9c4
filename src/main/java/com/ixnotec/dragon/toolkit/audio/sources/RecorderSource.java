package com.ixnotec.dragon.toolkit.audio.sources;

import com.ixnotec.dragon.toolkit.audio.AudioSource;

/**
 * An audio source that records: it produces audio between startRecording and stopRecording, and
 * closes once recording has stopped.
 */
public abstract class RecorderSource<T> extends AudioSource<T> {

    protected RecorderSource() {
    }

    /**
     * Starts recording. A recorder records once; starting it again does nothing.
     */
    public abstract void startRecording();

    /**
     * Stops recording; the source then closes. Stopping twice does nothing.
     */
    public abstract void stopRecording();

    /**
     * @return true between startRecording and the end of the recording
     */
    public abstract boolean isRecording();
}
