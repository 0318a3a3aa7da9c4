package com.ixnotec.dragon.toolkit.audio.pipes;

import com.ixnotec.dragon.toolkit.audio.AudioChunk;
import com.ixnotec.dragon.toolkit.audio.AudioSource;
import com.ixnotec.dragon.toolkit.audio.AudioType;

import java.util.Collections;
import java.util.List;

/**
 * Place of the Speex encoder. The Speex codec is native code that this build does not have, so
 * this pipe does not encode: PCM audio passes through unchanged and stays labelled as PCM (its
 * chunks and getAudioType say PCM_16), so everything downstream, including the cloud request,
 * knows the audio travels as PCM. Chunks that are already encoded pass through as they are.
 */
public class SpeexEncoderPipe extends ConverterPipe<AudioChunk, AudioChunk> {

    public SpeexEncoderPipe() {
    }

    /**
     * @return the input's type (the audio is not encoded), or UNKNOWN while no input is connected
     */
    @Override
    public AudioType getAudioType() {
        AudioSource<AudioChunk> source = getConnectedSource();
        return (source != null) ? source.getAudioType() : AudioType.UNKNOWN;
    }

    @Override
    protected List<AudioChunk> convert(AudioChunk chunk) {
        return Collections.singletonList(chunk);
    }
}
