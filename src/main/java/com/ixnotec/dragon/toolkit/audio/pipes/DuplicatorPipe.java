package com.ixnotec.dragon.toolkit.audio.pipes;

import com.ixnotec.dragon.toolkit.audio.AudioSource;
import com.ixnotec.dragon.toolkit.audio.AudioType;

/**
 * Passes its input on unchanged to any number of sinks, each of which reads all the audio.
 */
public class DuplicatorPipe<T> extends AudioPipe<T, T> {

    public DuplicatorPipe() {
    }

    /**
     * @return the input's type, or UNKNOWN while no input is connected
     */
    @Override
    public AudioType getAudioType() {
        AudioSource<T> source = getConnectedSource();
        return (source != null) ? source.getAudioType() : AudioType.UNKNOWN;
    }

    @Override
    protected void chunksAvailable(AudioSource<T> source) {
        handleNewAudio(takeInputChunks(source));
    }
}
