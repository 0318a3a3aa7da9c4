package com.ixnotec.dragon.toolkit.hybrid;

import com.ixnotec.dragon.toolkit.audio.AudioChunk;
import com.ixnotec.dragon.toolkit.audio.AudioSource;
import com.ixnotec.dragon.toolkit.cloudservices.CloudServices;
import com.ixnotec.dragon.toolkit.cloudservices.recognizer.CloudRecognitionResult;
import com.ixnotec.dragon.toolkit.grammar.Scenario;
import com.ixnotec.dragon.toolkit.recognition.InterpretedRecognitionCombiner;
import com.ixnotec.dragon.toolkit.recognition.LocalRecognitionResult;
import com.ixnotec.dragon.toolkit.recognition.RecognitionInterpreter;
import com.ixnotec.dragon.toolkit.vocon.VoconRecognizer;

/**
 * Recognizes one utterance with an embedded VoCon recognizer and the cloud at once, as the
 * scenario says, and delivers one outcome.
 */
public abstract class HybridRecognizer {

    /**
     * Receives the events of a hybrid recognition, on the thread that started it.
     */
    public interface Listener {
        void onStartOfSpeech();

        void onEndOfSpeech();

        void onResult(HybridRecognitionResult result);

        void onError(HybridRecognitionError error);
    }

    /**
     * Creates a hybrid recognizer over the given VoCon recognizer and cloud services.
     */
    public static HybridRecognizer createHybridRecognizer(VoconRecognizer voconRecognizer, CloudServices cloudServices) {
        return new HybridRecognizerImpl(voconRecognizer, cloudServices);
    }

    /**
     * Recognition without interpretation; implementations may refuse it.
     */
    public abstract void startRecognition(AudioSource<AudioChunk> audioSource, Scenario scenario, Listener listener);

    /**
     * Composite recognition: the VoCon result and every cloud result part are delivered raw in
     * {@link CompositeRecognitionResult}s; the interpreter only decides whether the cloud is still
     * needed after the VoCon result.
     */
    public abstract void startRecognition(AudioSource<AudioChunk> audioSource, Scenario scenario,
            RecognitionInterpreter<LocalRecognitionResult> localInterpreter, Listener listener);

    /**
     * Hybrid recognition: each side is interpreted and the combiner merges the two
     * interpretations.
     */
    public abstract void startRecognition(AudioSource<AudioChunk> audioSource, Scenario scenario,
            RecognitionInterpreter<LocalRecognitionResult> localInterpreter,
            RecognitionInterpreter<CloudRecognitionResult> cloudInterpreter, InterpretedRecognitionCombiner combiner,
            Listener listener);

    /**
     * Stops listening; the results of the audio so far are still delivered.
     */
    public abstract void stopRecognition();

    /**
     * Cancels the recognition; nothing more is delivered for it.
     */
    public abstract void cancel();
}
