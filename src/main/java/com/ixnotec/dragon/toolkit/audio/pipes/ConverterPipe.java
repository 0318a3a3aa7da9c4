package com.ixnotec.dragon.toolkit.audio.pipes;

import com.ixnotec.dragon.toolkit.audio.AudioSource;

import java.util.ArrayList;
import java.util.List;

/**
 * A pipe that turns each input chunk into zero or more output chunks.
 */
public abstract class ConverterPipe<I, O> extends AudioPipe<I, O> {

    protected ConverterPipe() {
    }

    /**
     * @return the output chunks made from one input chunk (may be empty)
     */
    protected abstract List<O> convert(I chunk);

    /**
     * Called once the input has ended, before the output ends.
     *
     * @return output chunks still held back (may be empty)
     */
    protected List<O> flush() {
        return new ArrayList<O>(0);
    }

    @Override
    protected void chunksAvailable(AudioSource<I> source) {
        List<O> output = new ArrayList<O>();
        for (I chunk : takeInputChunks(source)) {
            output.addAll(convert(chunk));
        }
        handleNewAudio(output);
    }

    @Override
    protected void sourceClosed(AudioSource<I> source) {
        handleNewAudio(flush());
        super.sourceClosed(source);
    }
}
