package com.ixnotec.dragon.toolkit.vocalizer;

import com.ixnotec.dragon.toolkit.audio.AudioChunk;
import com.ixnotec.dragon.toolkit.audio.AudioType;

import java.util.List;

/**
 * One native TTS engine instance. Every call but stop runs on the vocalizer's worker thread.
 */
interface NativeVocalizer {

    /**
     * Receives the audio of speak, in order; the last chunk has isLast set (and may be null).
     */
    interface SpeakListener {
        void onNewChunk(AudioChunk chunk, boolean isLast);
    }

    /**
     * Adds the installed models to models.
     *
     * @return false if the engine cannot list them
     */
    boolean fetchAvailableModels(List<VocalizerModelJni> models);

    /**
     * Loads the voice.
     *
     * @param sampleRate in kHz (8, 11, 16 or 22)
     * @return the format of the audio it will generate, or AudioType.UNKNOWN on failure
     */
    AudioType load(String language, String voice, int sampleRate, int modelType);

    /**
     * Generates the audio of the text, blocking until done.
     *
     * @return false if it failed or was stopped
     */
    boolean speak(String text, boolean ssml, int speed, int pitch, int volume, int chunkSizeMs, SpeakListener listener);

    /**
     * Makes a running speak return; may be called from any thread.
     */
    void stop();

    void destroy();

    boolean loadResource(String fileName, String mimeType);

    void releaseResource(String fileName);

    void enableVerboseAndroidLogging(boolean enable);
}
