package com.ixnotec.dragon.toolkit.edr;

import com.ixnotec.dragon.toolkit.audio.AudioChunk;
import com.ixnotec.dragon.toolkit.audio.AudioSource;
import com.ixnotec.dragon.toolkit.audio.SpeechDetectionListener;
import com.ixnotec.dragon.toolkit.edr.internal.EdrConfigImpl;
import com.ixnotec.dragon.toolkit.edr.internal.EdrRecognizerImpl;
import com.ixnotec.dragon.toolkit.edr.internal.RecognizerException;
import com.ixnotec.dragon.toolkit.edr.internal.UserVocabularyImpl;
import com.ixnotec.dragon.toolkit.edr.internal.WordSetImpl;

import java.util.List;
import java.util.Map;

/**
 * The embedded dictation recognizer (EDR). Only one instance can be initialized at a time.
 * Listeners are called on the thread that created the recognizer. As a SpeechDetectionListener it
 * can be given to an end-pointer: the end of speech stops the recognition.
 */
public abstract class EdrRecognizer implements SpeechDetectionListener {

    public interface InitializeListener {
        void onLoaded(EdrRecognizer recognizer, boolean success);

        /**
         * The recognizer was not initialized because another instance is.
         */
        void onInstanceAlreadyLoaded(EdrRecognizer requested, EdrRecognizer existing);
    }

    public interface ReleaseListener {
        void onRelease(EdrRecognizer recognizer);
    }

    public interface RecognitionListener {
        void onResult(EdrResult result);

        void onError(RecognizerException error);
    }

    public interface RebuildListener {
        /**
         * @param vocabulary the vocabulary now in use, or null after it was cleared
         */
        void onComplete(UserVocabulary vocabulary);

        void onError(RecognizerException error);
    }

    public interface AwakeStateListener {
        void onSleeping();

        void onAwaken();

        void onError(RecognizerException error);
    }

    public interface ProfileListener {
        void onSpeakerProfileReset();

        void onError(RecognizerException error);
    }

    /**
     * Creates a recognizer with its own worker thread.
     */
    public static EdrRecognizer createEdrRecognizer() {
        return new EdrRecognizerImpl();
    }

    /**
     * Creates a configuration from engine parameters (for example "language" = "eng-USA").
     */
    public static EdrConfig createConfig(Map<String, String> params) {
        return new EdrConfigImpl(params);
    }

    /**
     * Creates a word set: words the recognizer should know.
     */
    public static WordSet createWordSet(String id, List<String> words) {
        return new WordSetImpl(id, words);
    }

    public static UserVocabulary createUserVocabulary(List<WordSet> wordSets) {
        return new UserVocabularyImpl(wordSets);
    }

    public abstract void initialize(EdrConfig config, InitializeListener listener);

    public abstract void release(ReleaseListener listener);

    /**
     * Recognizes the audio, which must be 16 kHz 16-bit PCM.
     *
     * @param config per-recognition parameters, may be null
     */
    public abstract void startRecognition(AudioSource<AudioChunk> audioSource, EdrConfig config, RecognitionListener listener);

    /**
     * Stops reading audio; the result of the audio so far is delivered.
     */
    public abstract void stopListening();

    public abstract void cancelRecognition();

    /**
     * Replaces the user vocabulary with this one.
     */
    public abstract void loadUserVocabulary(UserVocabulary vocabulary, RebuildListener listener);

    public abstract void clearUserVocabulary(RebuildListener listener);

    /**
     * Puts the recognizer in a low-resource state; wake brings it back.
     */
    public abstract void sleep(AwakeStateListener listener);

    public abstract void wake(AwakeStateListener listener);

    /**
     * Forgets what the recognizer learned about the speaker.
     */
    public abstract void resetSpeakerProfile(ProfileListener listener);
}
