package com.ixnotec.dragon.toolkit.vocon;

import com.ixnotec.dragon.toolkit.audio.AudioChunk;
import com.ixnotec.dragon.toolkit.audio.AudioSource;
import com.ixnotec.dragon.toolkit.audio.SpeechDetectionListener;
import com.ixnotec.dragon.toolkit.oem.api.FileManager;

import java.util.List;

/**
 * The embedded VoCon recognizer: end-pointing alone, or recognition against contexts. Callbacks
 * arrive on the thread that started the operation.
 */
public abstract class VoconRecognizer {

    /**
     * Receives one result per context, or one error.
     */
    public interface ResultListener {
        void onResult(VoconResult result);

        void onError(VoconError error);
    }

    /**
     * Receives the energy level of the audio while the recognizer listens.
     */
    public interface EnergyListener {
        void onEnergyLevel(float energyDb);
    }

    /**
     * Creates a VoCon recognizer whose models and tables are read through the file manager.
     */
    public static VoconRecognizer createVoconRecognizer(FileManager fileManager) {
        return new VoconRecognizerImpl(fileManager);
    }

    /**
     * Only detects the start and the end of speech.
     */
    public abstract void startSpeechDetection(AudioSource<AudioChunk> audioSource, SpeechDetectionListener speechListener);

    /**
     * Recognizes the speech against the contexts; the result listener gets one result per
     * context once the speech ends or stopListening is called.
     *
     * @param energyListener may be null
     */
    public abstract void startRecognition(AudioSource<AudioChunk> audioSource, List<VoconContext> contexts,
            SpeechDetectionListener speechListener, EnergyListener energyListener, ResultListener resultListener);

    /**
     * Stops reading audio; a recognition then delivers its results.
     */
    public abstract void stopListening();

    /**
     * Stops without delivering anything.
     */
    public abstract void cancelRecognition();
}
