// Stand-in for the embedded VoCon recognizer (a closed native engine that can't be had). It finds
// speech by the energy of the audio (standin.speech.EnergyDetector) instead of recognizing it:
// it reports the start and the end of speech, and when a recognition stops after speech it gives
// one GRAMMAR result per context whose choices are the context's rules with their slots filled
// from the attached word lists, in order, confidence from 90 down (the first choice's confidence
// grows with the speech heard). A recognition that heard no speech ends with a NO_SPEECH error; a
// context with a slot lacking its word list is refused at the start with a CONTEXT_ERROR.
// Callbacks run on the thread that started the operation.
package com.ixnotec.dragon.toolkit.vocon;

import com.ixnotec.dragon.toolkit.audio.AudioChunk;
import com.ixnotec.dragon.toolkit.audio.AudioSink;
import com.ixnotec.dragon.toolkit.audio.AudioSource;
import com.ixnotec.dragon.toolkit.audio.AudioType;
import com.ixnotec.dragon.toolkit.audio.SpeechDetectionListener;
import com.ixnotec.dragon.toolkit.core.WordAction;
import com.ixnotec.dragon.toolkit.core.WordList;
import com.ixnotec.dragon.toolkit.oem.api.Factory;
import com.ixnotec.dragon.toolkit.oem.api.FileManager;
import com.ixnotec.dragon.toolkit.oem.api.NMTHandler;

import standin.speech.EnergyDetector;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each start builds a Session and first cancels the current one; every posted callback checks that
 * its session is still current, so a cancelled or replaced session delivers nothing. finish runs
 * at most once: stopListening and a closed source deliver results, while cancelRecognition drops
 * the session without results, and speech detection has no result listener, so it only
 * disconnects. An incomplete context installs an already finished session, so no audio is read and
 * only the error is posted. Slots expand depth-first over the added words, stopping at MAX_CHOICES
 * (5). Confidence starts at 60 + speechMs/50, capped at 100, and falls by 10 per choice with a
 * floor of 1; for example, 1500 ms of speech gives 90, 80, 70.
 */
final class VoconRecognizerImpl extends VoconRecognizer {

    /** Most choices per result. */
    static final int MAX_CHOICES = 5;

    private final FileManager fileManager;
    private Session session;

    VoconRecognizerImpl(FileManager fileManager) {
        this.fileManager = fileManager;
    }

    /**
     * One detection or recognition: the sink reading the audio and what it found.
     */
    private final class Session extends AudioSink<AudioChunk> {
        final NMTHandler handler = Factory.createNMTHandler();
        final List<VoconContext> contexts;
        final SpeechDetectionListener speechListener;
        final EnergyListener energyListener;
        final ResultListener resultListener;
        EnergyDetector detector;
        boolean finished;

        Session(List<VoconContext> contexts, SpeechDetectionListener speechListener, EnergyListener energyListener, ResultListener resultListener) {
            this.contexts = contexts;
            this.speechListener = speechListener;
            this.energyListener = energyListener;
            this.resultListener = resultListener;
        }

        @Override
        public void chunksAvailable(AudioSource<AudioChunk> source) {
            List<AudioChunk> chunks = source.getAllAudioChunksForSink(this);
            synchronized (VoconRecognizerImpl.this) {
                if (this.finished || VoconRecognizerImpl.this.session != this) {
                    return;
                }
                for (AudioChunk chunk : chunks) {
                    if (chunk.audioShorts == null) {
                        continue;
                    }
                    if (this.detector == null) {
                        AudioType type = chunk.audioType != null ? chunk.audioType : source.getAudioType();
                        this.detector = new EnergyDetector(type.frequency > 0 ? type.frequency : 16000);
                    }
                    int event = this.detector.feed(chunk.audioShorts);
                    if (this.energyListener != null) {
                        final float level = (float) this.detector.getLastLevelDb();
                        post(new Runnable() {
                            @Override
                            public void run() {
                                Session.this.energyListener.onEnergyLevel(level);
                            }
                        });
                    }
                    if (event == EnergyDetector.START_OF_SPEECH && this.speechListener != null) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                Session.this.speechListener.onStartOfSpeech();
                            }
                        });
                    } else if (event == EnergyDetector.END_OF_SPEECH && this.speechListener != null) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                Session.this.speechListener.onEndOfSpeech();
                            }
                        });
                    }
                }
            }
        }

        @Override
        public void framesDropped(AudioSource<AudioChunk> source) {
        }

        @Override
        public void sourceClosed(AudioSource<AudioChunk> source) {
            finish();
        }

        /**
         * Posts to the starting thread, unless the session was cancelled or replaced by then.
         */
        void post(final Runnable runnable) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    boolean current;
                    synchronized (VoconRecognizerImpl.this) {
                        current = VoconRecognizerImpl.this.session == Session.this;
                    }
                    if (current) {
                        runnable.run();
                    }
                }
            });
        }

        /**
         * Stops reading audio and, for a recognition, delivers the results.
         */
        void finish() {
            synchronized (VoconRecognizerImpl.this) {
                if (this.finished) {
                    return;
                }
                this.finished = true;
            }
            disconnectAudioSource();
            if (this.resultListener == null) {
                return;
            }
            int speechMs = this.detector == null ? 0 : this.detector.getSpeechMs();
            if (speechMs == 0) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        Session.this.resultListener.onError(new VoconError(VoconError.NO_SPEECH, "No speech in the audio"));
                    }
                });
                return;
            }
            for (VoconContext context : this.contexts) {
                final VoconResult result = recognize(context, speechMs);
                post(new Runnable() {
                    @Override
                    public void run() {
                        Session.this.resultListener.onResult(result);
                    }
                });
            }
        }
    }

    @Override
    public void startSpeechDetection(AudioSource<AudioChunk> audioSource, SpeechDetectionListener speechListener) {
        start(audioSource, new Session(null, speechListener, null, null));
    }

    @Override
    public void startRecognition(AudioSource<AudioChunk> audioSource, List<VoconContext> contexts, SpeechDetectionListener speechListener,
            EnergyListener energyListener, final ResultListener resultListener) {
        final Session newSession = new Session(new ArrayList<VoconContext>(contexts), speechListener, energyListener, resultListener);
        for (final VoconContext context : contexts) {
            if (!context.isComplete()) {
                synchronized (this) {
                    cancelRecognition();
                    this.session = newSession;
                    newSession.finished = true;
                }
                newSession.post(new Runnable() {
                    @Override
                    public void run() {
                        resultListener.onError(new VoconError(VoconError.CONTEXT_ERROR, "Context " + context.getName() + " lacks a word list"));
                    }
                });
                return;
            }
        }
        start(audioSource, newSession);
    }

    private void start(AudioSource<AudioChunk> audioSource, Session newSession) {
        synchronized (this) {
            cancelRecognition();
            this.session = newSession;
        }
        newSession.connectAudioSource(audioSource);
    }

    @Override
    public void stopListening() {
        Session current;
        synchronized (this) {
            current = this.session;
        }
        if (current != null) {
            current.finish();
        }
    }

    @Override
    public void cancelRecognition() {
        Session current;
        synchronized (this) {
            current = this.session;
            this.session = null;
            if (current != null) {
                current.finished = true;
            }
        }
        if (current != null) {
            current.disconnectAudioSource();
        }
    }

    /**
     * The context's rules with their slots filled, in order.
     */
    private static VoconResult recognize(VoconContext context, int speechMs) {
        List<VoconResult.Choice> choices = new ArrayList<VoconResult.Choice>();
        for (String rule : context.getRules()) {
            expand(context, rule, new LinkedHashMap<String, String>(), choices);
            if (choices.size() >= MAX_CHOICES) {
                break;
            }
        }
        List<VoconResult.Choice> scored = new ArrayList<VoconResult.Choice>(choices.size());
        int confidence = Math.min(100, 60 + speechMs / 50);
        for (VoconResult.Choice choice : choices) {
            scored.add(new VoconResult.Choice(choice.text, confidence, choice.slotValues));
            confidence = Math.max(1, confidence - 10);
        }
        return new VoconResult(context.getName(), VoconResult.ResultType.GRAMMAR, scored);
    }

    private static void expand(VoconContext context, String rule, Map<String, String> values, List<VoconResult.Choice> out) {
        if (out.size() >= MAX_CHOICES) {
            return;
        }
        int open = rule.indexOf('<');
        int close = open < 0 ? -1 : rule.indexOf('>', open);
        if (close < 0) {
            out.add(new VoconResult.Choice(rule.replaceAll("\\s+", " ").trim(), 0, new LinkedHashMap<String, String>(values)));
            return;
        }
        String slot = rule.substring(open + 1, close);
        for (String word : words(context.getSlotWordList(slot))) {
            values.put(slot, word);
            expand(context, rule.substring(0, open) + word + rule.substring(close + 1), values, out);
            values.remove(slot);
            if (out.size() >= MAX_CHOICES) {
                return;
            }
        }
    }

    /**
     * The written forms of a word list; the iterator's changes are left as they are.
     */
    private static List<String> words(WordList wordList) {
        List<String> words = new ArrayList<String>();
        if (wordList != null) {
            WordList.WordIterator iterator = wordList.getFullIterator();
            while (iterator.hasNext()) {
                WordAction action = iterator.next();
                if (action.isAdded()) {
                    words.add(action.getWord().getSurfaceForm());
                }
            }
        }
        return words;
    }
}
