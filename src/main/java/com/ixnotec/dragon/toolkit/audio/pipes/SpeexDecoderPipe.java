package com.ixnotec.dragon.toolkit.audio.pipes;

import com.ixnotec.dragon.toolkit.audio.AudioChunk;
import com.ixnotec.dragon.toolkit.audio.AudioSource;
import com.ixnotec.dragon.toolkit.audio.AudioType;
import com.ixnotec.dragon.toolkit.oem.api.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Place of the Speex decoder: its output is 16-bit PCM. The Speex codec is native code that this
 * build does not have, so only PCM input can pass (unchanged); the voice cloud stand-in answers
 * with PCM and labels it so. Speex-encoded chunks cannot be decoded here: they are dropped, logged
 * and reported to the sinks as dropped frames.
 */
public class SpeexDecoderPipe extends ConverterPipe<AudioChunk, AudioChunk> {

    public SpeexDecoderPipe() {
    }

    /**
     * @return 16-bit PCM at the input's rate, or UNKNOWN while no input is connected
     */
    @Override
    public AudioType getAudioType() {
        AudioSource<AudioChunk> source = getConnectedSource();
        if (source == null) {
            return AudioType.UNKNOWN;
        }
        AudioType input = source.getAudioType();
        return (input.encoding == AudioType.Encoding.PCM_16) ? input : new AudioType(AudioType.Encoding.PCM_16, input.frequency);
    }

    @Override
    protected List<AudioChunk> convert(AudioChunk chunk) {
        if (chunk.audioType.encoding == AudioType.Encoding.PCM_16 && chunk.audioShorts != null) {
            return Collections.singletonList(chunk);
        }
        if (chunk.audioShorts != null) {
            // Encoded audio that still carries its PCM samples.
            return Collections.singletonList(new AudioChunk(new AudioType(AudioType.Encoding.PCM_16, chunk.audioType.frequency),
                    null, chunk.audioShorts, chunk.audioDuration, chunk.audioTimestamp));
        }
        Logger.error(this, "Cannot decode " + chunk.audioType + " audio: no Speex codec in this build; chunk dropped");
        handleFramesDropped();
        return new ArrayList<AudioChunk>(0);
    }
}
