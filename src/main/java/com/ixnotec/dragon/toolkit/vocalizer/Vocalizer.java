package com.ixnotec.dragon.toolkit.vocalizer;

import com.ixnotec.dragon.toolkit.audio.AudioType;
import com.ixnotec.dragon.toolkit.core.data.Data;
import com.ixnotec.dragon.toolkit.oem.api.FileManager;

import java.util.List;

/**
 * Embedded text-to-speech. A vocalizer is loaded with a voice, then turns text into audio sources
 * that are generated one after the other. Listeners are called on the thread that created the
 * vocalizer.
 */
public abstract class Vocalizer {

    /**
     * The embedded TTS engines.
     */
    public enum Engine {
        VOCALIZER_EXPRESSIVE, VOCALIZER_AUTOMOTIVE
    }

    public interface ReleaseListener {
        void onReleased(Vocalizer vocalizer);
    }

    public interface LoadListener {
        void onLoaded(Vocalizer vocalizer, boolean success);
    }

    /**
     * Told when the audio of a text starts being generated and when it is complete (success) or
     * was cancelled.
     */
    public interface TtsListener {
        void onSpeakingBegin(Vocalizer vocalizer, String text, Object context);

        void onSpeakingDone(Vocalizer vocalizer, String text, boolean success, Object context);
    }

    public interface ResourceLoadListener {
        void onLoaded(Vocalizer vocalizer, boolean success);
    }

    public interface ResourceReleaseListener {
        void onReleased(Vocalizer vocalizer);
    }

    /**
     * Creates a vocalizer of the engine, with its own worker thread; voice data is read through
     * the file manager.
     */
    public static Vocalizer createVocalizer(Engine engine, FileManager fileManager) {
        return new ThreadedVocalizer(engine, fileManager);
    }

    /**
     * The models (voice and model type) installed.
     */
    public abstract List<VocalizerModelInfo> getAvailableModels();

    /**
     * @param modelType 0 for every type
     */
    public abstract List<VocalizerModelInfo> getAvailableModels(int modelType);

    public abstract List<VocalizerVoice> getAvailableVoices(int modelType);

    /**
     * @param filterLanguage only voices of this language, or null for all
     */
    public abstract List<VocalizerVoice> getAvailableVoices(int modelType, VocalizerLanguage filterLanguage);

    public abstract List<VocalizerLanguage> getAvailableLanguages(int modelType);

    public abstract void release(ReleaseListener listener);

    public abstract void release();

    public abstract void load(VocalizerConfig config, LoadListener listener);

    public abstract void load(VocalizerConfig config);

    /**
     * @param speed 50 to 400, 100 being normal
     */
    public abstract void setTtsSpeed(int speed);

    /**
     * @param pitch 50 to 200, 100 being normal
     */
    public abstract void setTtsPitch(int pitch);

    /**
     * @param volume 0 to 100
     */
    public abstract void setTtsVolume(int volume);

    /**
     * @param audioChunkSize chunk length in ms, at least 20
     */
    public abstract void setAudioChunkSize(int audioChunkSize);

    /**
     * @param numBuffers how many unread chunks may wait before generation slows down; -1 for no
     *            limit
     */
    public abstract void setAudioChunkBufferCount(int numBuffers);

    /**
     * Speaks plain text.
     */
    public abstract TtsAudioSource generateTts(String text, TtsListener listener, Object listenerContext);

    /**
     * Speaks "tts_input", plain text or SSML as "tts_type" ("text" or "ssml") says.
     */
    public abstract TtsAudioSource generateTts(Data.Dictionary param, TtsListener listener, Object listenerContext);

    /**
     * Cancels the running and the waiting texts.
     */
    public abstract void cancelTts();

    /**
     * Loads a resource file (for example a user dictionary) of the given MIME type.
     */
    public abstract void loadResource(String fileName, String fileType, ResourceLoadListener listener);

    public abstract void releaseResource(String fileName, ResourceReleaseListener listener);

    public abstract void enableVerboseAndroidLogging(boolean enable);

    /**
     * The format of the generated audio; UNKNOWN before load.
     */
    public abstract AudioType getAudioType();
}
