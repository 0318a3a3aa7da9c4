// Stand-in for the embedded TTS engines' native side (Vocalizer Expressive and Automotive, closed
// native libraries that can't be had); NativeVocalizerExpressiveImpl and
// NativeVocalizerAutomotiveImpl are this with their own model lists. It keeps the plain state
// (the loaded voice and rate, the loaded resources, a stop flag) and speaks with tones
// (standin.speech.ToneSpeech), delivered in chunks of the requested length.
package com.ixnotec.dragon.toolkit.vocalizer;

import com.ixnotec.dragon.toolkit.audio.AudioChunk;
import com.ixnotec.dragon.toolkit.audio.AudioType;
import com.ixnotec.dragon.toolkit.oem.api.FileManager;

import standin.speech.ToneSpeech;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * In this stub, load takes only the sample-rate codes 8, 11, 16 and 22 (8000, 11025, 16000 and
 * 22050 Hz); any other code, an unknown voice, a language mismatch or a model type other than 0 or
 * this engine's own leaves the audio type UNKNOWN, and speak then returns false. The stop flag is
 * volatile and is checked only between chunks, so a stop takes effect at the next chunk boundary.
 */
abstract class StandinNativeVocalizer implements NativeVocalizer {

    private final FileManager fileManager;
    private final int modelType;
    private final String engineName;
    private AudioType audioType = AudioType.UNKNOWN;
    private final Set<String> resources = new LinkedHashSet<String>();
    private volatile boolean stopRequested;
    private boolean verbose;

    StandinNativeVocalizer(FileManager fileManager, int modelType, String engineName) {
        this.fileManager = fileManager;
        this.modelType = modelType;
        this.engineName = engineName;
    }

    /**
     * Every voice of every language is installed, with this engine's model type.
     */
    @Override
    public boolean fetchAvailableModels(List<VocalizerModelJni> models) {
        for (VocalizerLanguage language : VocalizerLanguage.ALL) {
            for (VocalizerVoice voice : language.voices) {
                models.add(new VocalizerModelJni(this.modelType, voice.name, language.name, this.engineName + " " + voice.name));
            }
        }
        return true;
    }

    @Override
    public synchronized AudioType load(String language, String voice, int sampleRate, int modelType) {
        VocalizerVoice found = VocalizerVoice.fromName(voice);
        boolean languageMatches = language == null || (found != null && found.language.name.equalsIgnoreCase(language));
        boolean typeMatches = modelType == 0 || modelType == this.modelType;
        int hz;
        switch (sampleRate) {
        case 8:
            hz = 8000;
            break;
        case 11:
            hz = 11025;
            break;
        case 16:
            hz = 16000;
            break;
        case 22:
            hz = 22050;
            break;
        default:
            hz = 0;
            break;
        }
        if (found == null || !languageMatches || !typeMatches || hz == 0) {
            this.audioType = AudioType.UNKNOWN;
        } else {
            this.audioType = new AudioType(AudioType.Encoding.PCM_16, hz);
        }
        return this.audioType;
    }

    @Override
    public boolean speak(String text, boolean ssml, int speed, int pitch, int volume, int chunkSizeMs, SpeakListener listener) {
        AudioType type;
        synchronized (this) {
            type = this.audioType;
        }
        this.stopRequested = false;
        if (type == AudioType.UNKNOWN || text == null) {
            return false;
        }
        short[] samples = ToneSpeech.synthesize(ssml ? ToneSpeech.stripMarkup(text) : text, type.frequency, speed, pitch, volume);
        int chunkSamples = Math.max(1, type.getSampleCount(chunkSizeMs));
        if (samples.length == 0) {
            listener.onNewChunk(null, true);
            return true;
        }
        for (int offset = 0; offset < samples.length; offset += chunkSamples) {
            if (this.stopRequested) {
                return false;
            }
            int count = Math.min(chunkSamples, samples.length - offset);
            short[] chunk = new short[count];
            System.arraycopy(samples, offset, chunk, 0, count);
            listener.onNewChunk(new AudioChunk(type, chunk), offset + count >= samples.length);
        }
        return !this.stopRequested;
    }

    @Override
    public void stop() {
        this.stopRequested = true;
    }

    @Override
    public synchronized void destroy() {
        this.stopRequested = true;
        this.audioType = AudioType.UNKNOWN;
        this.resources.clear();
    }

    /**
     * A resource loads if the file exists.
     */
    @Override
    public synchronized boolean loadResource(String fileName, String mimeType) {
        if (this.fileManager == null || !this.fileManager.exists(fileName)) {
            return false;
        }
        this.resources.add(fileName);
        return true;
    }

    @Override
    public synchronized void releaseResource(String fileName) {
        this.resources.remove(fileName);
    }

    @Override
    public synchronized void enableVerboseAndroidLogging(boolean enable) {
        this.verbose = enable;
    }
}
