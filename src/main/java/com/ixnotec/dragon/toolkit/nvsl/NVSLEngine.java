package com.ixnotec.dragon.toolkit.nvsl;

import com.ixnotec.dragon.toolkit.audio.AudioChunk;
import com.ixnotec.dragon.toolkit.audio.AudioSink;
import com.ixnotec.dragon.toolkit.audio.AudioSource;
import com.ixnotec.dragon.toolkit.audio.AudioType;
import com.ixnotec.dragon.toolkit.audio.sources.BurstFileRecorderSource;
import com.ixnotec.dragon.toolkit.oem.api.Factory;
import com.ixnotec.dragon.toolkit.oem.api.FileManager;
import com.ixnotec.dragon.toolkit.oem.api.Logger;
import com.ixnotec.dragon.toolkit.oem.api.NMTHandler;
import com.ixnotec.dragon.toolkit.oem.api.util.Preconditions;
import com.ixnotec.dragon.toolkit.util.internal.Pair;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Speaker voiceprints: recording checked audio segments into a voiceprint, enrolling (or adapting)
 * it, and identifying who speaks. Engine calls run on the worker handler and block it while the
 * engine pulls audio; listeners are called on the thread that built the engine. One operation
 * (session) runs at a time: starting one cancels the current one.
 */
public abstract class NVSLEngine {

    public interface LoadListener {
        void onLoaded(NVSLEngine engine, boolean success);
    }

    /**
     * Told when a checked audio segment was added to the voiceprint, or why it was refused.
     */
    public interface SegmentListener {
        void onSegmentAdded(NVSLVoiceprint voiceprint, int segmentCount);

        void onError(NVSLVoiceprint voiceprint, NVSLError error);
    }

    public interface EnrollmentListener {
        void onEnrolled(NVSLVoiceprint voiceprint);

        void onError(NVSLVoiceprint voiceprint, NVSLError error);
    }

    public interface IdentificationListener {
        void onIdentified(NVSLResult result);

        void onError(NVSLError error);
    }

    /**
     * The steps of adding a segment: the audio check, then the consistency check against the
     * voiceprint's last segment. Each gets the voiceprint and the (segment, noise) file pair.
     */
    interface ResultCallback {
        void onAudioCheckResult(NVSLVoiceprint voiceprint, Pair<String, String> files);

        void onConsistencyCheckResult(NVSLVoiceprint voiceprint, Pair<String, String> files);
    }

    /**
     * Noise mixing for an audio check: the noise file to read, the noisy copy to write, and the
     * signal to noise ratio and length of the noise.
     */
    static final class FilePaths {
        final String readPath;
        final String writePath;
        final int noiseStart;
        final int noiseLength;

        FilePaths(String readPath, String writePath, int noiseStart, int noiseLength) {
            this.readPath = readPath;
            this.writePath = writePath;
            this.noiseStart = noiseStart;
            this.noiseLength = noiseLength;
        }
    }

    /** Longest wait, in ms, for audio the engine asked for. */
    static final int AUDIO_WAIT_MS = 30000;

    final NativeNVSL nativeNvsl;
    /** Where segment and voiceprint files are written and read. */
    final FileManager storage;
    final FileManager fileManager;
    NVSLGroup group;
    private final NMTHandler workerHandler;
    final NMTHandler mainThreadHandler;
    VoiceprintSession currentSession;
    private NVSLConfig config;
    private volatile boolean loaded;
    private boolean released;

    /**
     * @param handler the worker handler, or null to get one from createHandler
     */
    NVSLEngine(FileManager fileManager, NMTHandler handler) {
        this.fileManager = fileManager;
        this.storage = fileManager;
        this.nativeNvsl = new NativeNVSLImpl(fileManager);
        this.mainThreadHandler = Factory.createNMTHandler();
        this.workerHandler = (handler != null) ? handler : createHandler();
    }

    /**
     * Creates an engine that runs on the toolkit's shared voiceprint thread.
     */
    public static NVSLEngine createEngine(FileManager fileManager) {
        return new SharedThreadNvsl(fileManager);
    }

    /**
     * Called from the constructor when no handler was given.
     */
    protected abstract NMTHandler createHandler();

    /**
     * Creates the engine instance with the configuration.
     */
    public void load(final NVSLConfig config, final LoadListener listener) {
        Preconditions.checkNotNull("config", config);
        checkNotReleased();
        this.config = config;
        this.workerHandler.post(new Runnable() {
            @Override
            public final void run() {
                // Without the dmt_nvsl library the engine cannot be created (its calls would throw).
                final boolean success = NativeNVSLImpl.libraryLoaded && NVSLEngine.this.nativeNvsl.create(config);
                NVSLEngine.this.loaded = success;
                if (listener != null) {
                    NVSLEngine.this.mainThreadHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            listener.onLoaded(NVSLEngine.this, success);
                        }
                    });
                }
            }
        });
    }

    /**
     * Voiceprints enrolled from now on are filed under the group; null for none.
     */
    public void setGroup(NVSLGroup group) {
        this.group = group;
    }

    public NVSLGroup getGroup() {
        return this.group;
    }

    /**
     * Checks the audio of the source and, if it is good and consistent with the voiceprint's
     * other segments, adds it to the voiceprint as a new segment.
     */
    public void addAudioSegment(AudioSource<AudioChunk> source, NVSLVoiceprint voiceprint, SegmentListener listener) {
        addAudioSegment(source, voiceprint, null, 0, 0, listener);
    }

    /**
     * As addAudioSegment, also writing a copy of the segment mixed with the noise file.
     *
     * @param noiseFile the noise to mix in, or null for no noisy copy
     * @param snr signal to noise ratio of the mix, in dB
     * @param noiseLengthMs length of noise to use
     */
    public void addAudioSegment(final AudioSource<AudioChunk> source, final NVSLVoiceprint voiceprint, String noiseFile, int snr,
            int noiseLengthMs, final SegmentListener listener) {
        Preconditions.checkNotNull("source", source);
        Preconditions.checkNotNull("voiceprint", voiceprint);
        Preconditions.checkNotNull("listener", listener);
        final VoiceprintSession session = new VoiceprintSession(this, voiceprint, listener, null, null);
        if (!startSession(session)) {
            return;
        }
        Pair<String, String> names = voiceprint.newAudioSegFileNames();
        FilePaths paths = new FilePaths(noiseFile, names.second, snr, noiseLengthMs);
        final AudioType audioType = source.getAudioType();
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onAudioCheckResult(NVSLVoiceprint vp, Pair<String, String> files) {
                // The checked file is then compared with the voiceprint's last segment.
                if (session.isCurrent()) {
                    NVSLEngine.this.workerHandler.post(new ConsistencyCheckTask(session, vp, files, this));
                }
            }

            @Override
            public void onConsistencyCheckResult(NVSLVoiceprint vp, Pair<String, String> files) {
                if (session.isCurrent()) {
                    session.setStopped(true);
                    NVSLEngine.this.currentSession = null;
                    vp.addAudioSegFile(files, audioType);
                    listener.onSegmentAdded(vp, vp.getNumOfAudioSegFiles());
                }
            }
        };
        // The live audio is read from the start, whenever the engine begins to pull it.
        session.connectAudioSource(source);
        this.workerHandler.post(new AudioCheckTask(session, source, noiseFile != null, names.first, paths, voiceprint, callback));
    }

    /**
     * Builds the voiceprint file from its segments.
     */
    public void enroll(NVSLVoiceprint voiceprint, EnrollmentListener listener) {
        startEnrollment(voiceprint, false, listener);
    }

    /**
     * Adapts the enrolled voiceprint with its latest segment.
     */
    public void adapt(NVSLVoiceprint voiceprint, EnrollmentListener listener) {
        startEnrollment(voiceprint, true, listener);
    }

    private void startEnrollment(NVSLVoiceprint voiceprint, boolean adapting, EnrollmentListener listener) {
        Preconditions.checkNotNull("voiceprint", voiceprint);
        Preconditions.checkNotNull("listener", listener);
        Preconditions.checkArgument("voiceprint", "holding audio segments", voiceprint.getNumOfAudioSegFiles() > 0);
        VoiceprintSession session = new VoiceprintSession(this, voiceprint, null, listener, null);
        if (startSession(session)) {
            voiceprint.setConfigSetName(this.config.configSetName);
            this.workerHandler.post(new EnrollmentTask(session, voiceprint, adapting));
        }
    }

    /**
     * Finds which of the enrolled voiceprints speaks in the audio.
     */
    public void identify(AudioSource<AudioChunk> source, List<NVSLVoiceprint> voiceprints, IdentificationListener listener) {
        Preconditions.checkNotNull("source", source);
        Preconditions.checkNotNull("voiceprints", voiceprints);
        Preconditions.checkNotNull("listener", listener);
        List<String> voiceprintFiles = new ArrayList<String>();
        String speakerId = null;
        for (NVSLVoiceprint voiceprint : voiceprints) {
            if (voiceprint.isReady()) {
                voiceprintFiles.add(voiceprint.getVpFileName());
                if (speakerId == null) {
                    speakerId = voiceprint.getSpeakerId();
                }
            }
        }
        VoiceprintSession session = new VoiceprintSession(this, null, null, null, listener);
        if (startSession(session)) {
            session.connectAudioSource(source);
            this.workerHandler.post(new IdentificationTask(session, voiceprintFiles, speakerId, this.config.maxAudioMs));
        }
    }

    /**
     * Deletes the voiceprint's segment files and its voiceprint file.
     */
    public void deleteVoiceprint(final NVSLVoiceprint voiceprint) {
        Preconditions.checkNotNull("voiceprint", voiceprint);
        this.workerHandler.post(new Runnable() {
            @Override
            public final void run() {
                voiceprint.deleteAudioSegFiles(NVSLEngine.this.storage);
                voiceprint.deleteVpFile(NVSLEngine.this.storage);
                voiceprint.setReady(false);
            }
        });
    }

    /**
     * Cancels the current operation; its listener hears nothing more.
     */
    public void cancel() {
        VoiceprintSession session = this.currentSession;
        if (session != null) {
            this.currentSession = null;
            session.setStopped(true);
            session.disconnectAudioSource();
            if (session.recorder != null) {
                session.recorder.stopRecording();
                session.recorder = null;
            }
            // The engine call blocking the worker is told to give up.
            this.nativeNvsl.cancel();
        }
    }

    public void release() {
        if (!this.released) {
            cancel();
            this.released = true;
            this.workerHandler.post(new Runnable() {
                @Override
                public final void run() {
                    if (NVSLEngine.this.loaded) {
                        NVSLEngine.this.nativeNvsl.destroy();
                        NVSLEngine.this.loaded = false;
                    }
                }
            });
        }
    }

    private void checkNotReleased() {
        Preconditions.checkState(this, !this.released, "Engine released");
    }

    /**
     * Cancels the current session and makes this one current, unless the engine is not loaded, in
     * which case the session's listener is told so.
     */
    private boolean startSession(final VoiceprintSession session) {
        checkNotReleased();
        cancel();
        this.currentSession = session;
        if (!this.loaded) {
            Logger.error(this, "The voiceprint engine is not loaded");
            this.mainThreadHandler.post(new Runnable() {
                @Override
                public final void run() {
                    session.notifyError(new NVSLError(NVSLError.NOT_LOADED));
                }
            });
            return false;
        }
        return true;
    }

    /**
     * One operation. It is also the sink through which the engine pulls audio: from the live
     * source connected at the start, or from the segment files (recorder) the engine asks for.
     */
    static final class VoiceprintSession extends AudioSink<AudioChunk> {
        final NVSLEngine engine;
        final NMTHandler _mainThreadHandler;
        final NVSLVoiceprint voiceprint;
        private final SegmentListener segmentListener;
        private final EnrollmentListener enrollmentListener;
        final IdentificationListener identificationListener;
        /** An audio error the engine reported (NVSLError code), else 0. */
        volatile int errorCode;
        /** Reads the segment file the engine pulls; set and cleared on the main thread. */
        BurstFileRecorderSource recorder;

        private final Object audioLock = new Object();
        private final LinkedList<short[]> pending = new LinkedList<short[]>();
        private int pendingOffset;
        private boolean audioEnded;
        private boolean waitingForSource;
        private boolean stopped;
        private AudioType audioType = AudioType.UNKNOWN;

        VoiceprintSession(NVSLEngine engine, NVSLVoiceprint voiceprint, SegmentListener segmentListener, EnrollmentListener enrollmentListener,
                IdentificationListener identificationListener) {
            super();
            this.engine = engine;
            this._mainThreadHandler = engine.mainThreadHandler;
            this.voiceprint = voiceprint;
            this.segmentListener = segmentListener;
            this.enrollmentListener = enrollmentListener;
            this.identificationListener = identificationListener;
        }

        boolean isCurrent() {
            return this.engine.currentSession == this;
        }

        void setStopped(boolean stopped) {
            synchronized (this.audioLock) {
                this.stopped = stopped;
                this.audioLock.notifyAll();
            }
        }

        boolean isStopped() {
            synchronized (this.audioLock) {
                return this.stopped;
            }
        }

        /**
         * Main thread. Ends the session and tells its listener, if it is still current.
         */
        void notifyError(NVSLError error) {
            if (!isCurrent()) {
                return;
            }
            this.engine.currentSession = null;
            setStopped(true);
            disconnectAudioSource();
            Logger.error(this, "Voiceprint operation failed: " + error.getReason());
            if (this.segmentListener != null) {
                this.segmentListener.onError(this.voiceprint, error);
            } else if (this.enrollmentListener != null) {
                this.enrollmentListener.onError(this.voiceprint, error);
            } else if (this.identificationListener != null) {
                this.identificationListener.onError(error);
            }
        }

        /**
         * Main thread. Ends the enrollment session and tells its listener.
         */
        void notifyEnrolled() {
            if (!isCurrent()) {
                return;
            }
            this.engine.currentSession = null;
            if (this.enrollmentListener != null) {
                this.enrollmentListener.onEnrolled(this.voiceprint);
            }
        }

        /**
         * Engine thread: the engine reported on the audio. An audio problem is kept as errorCode.
         */
        void onSignalUpdate(AudioInfoJni info) {
            if (info != null && info.errorCode > 0) {
                this.errorCode = info.errorCode;
            }
        }

        /**
         * Engine thread: the engine is about to pull a file whose source is not connected yet, so
         * pulls wait for that source.
         */
        void expectAudioSource() {
            synchronized (this.audioLock) {
                this.waitingForSource = true;
                this.pending.clear();
                this.pendingOffset = 0;
                this.audioEnded = false;
            }
        }

        @Override
        public void connectAudioSource(AudioSource<AudioChunk> source) {
            super.disconnectAudioSource();
            synchronized (this.audioLock) {
                this.pending.clear();
                this.pendingOffset = 0;
                this.audioEnded = false;
                this.waitingForSource = false;
                this.audioType = source.getAudioType();
                this.audioLock.notifyAll();
            }
            super.connectAudioSource(source);
        }

        @Override
        public AudioSource<AudioChunk> disconnectAudioSource() {
            AudioSource<AudioChunk> previous = super.disconnectAudioSource();
            if (previous != null) {
                markAudioEnded();
            }
            return previous;
        }

        @Override
        public void chunksAvailable(AudioSource<AudioChunk> source) {
            List<AudioChunk> chunks = source.getAllAudioChunksForSink(this);
            synchronized (this.audioLock) {
                for (AudioChunk chunk : chunks) {
                    if (chunk.audioShorts != null && chunk.audioShorts.length > 0) {
                        this.pending.add(chunk.audioShorts);
                    }
                }
                this.audioLock.notifyAll();
            }
        }

        @Override
        public void framesDropped(AudioSource<AudioChunk> source) {
            Logger.warn(this, "Audio frames dropped");
        }

        @Override
        public void sourceClosed(AudioSource<AudioChunk> source) {
            markAudioEnded();
        }

        private void markAudioEnded() {
            synchronized (this.audioLock) {
                this.audioEnded = true;
                this.audioLock.notifyAll();
            }
        }

        /**
         * Engine thread: waits for audio and returns at most maxCount samples of it, or null once
         * the audio has ended, the session stopped, or no audio came in time.
         */
        AudioChunk getAudioChunk(int maxCount) {
            synchronized (this.audioLock) {
                long deadline = System.currentTimeMillis() + AUDIO_WAIT_MS;
                while (!this.stopped && (this.waitingForSource || (this.pending.isEmpty() && !this.audioEnded))) {
                    long remaining = deadline - System.currentTimeMillis();
                    if (remaining <= 0) {
                        Logger.warn(this, "No audio came in time");
                        return null;
                    }
                    try {
                        this.audioLock.wait(remaining);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return null;
                    }
                }
                if (this.stopped || this.pending.isEmpty() || maxCount <= 0) {
                    return null;
                }
                short[] head = this.pending.getFirst();
                int count = Math.min(maxCount, head.length - this.pendingOffset);
                short[] samples = new short[count];
                System.arraycopy(head, this.pendingOffset, samples, 0, count);
                this.pendingOffset += count;
                if (this.pendingOffset >= head.length) {
                    this.pending.removeFirst();
                    this.pendingOffset = 0;
                }
                return new AudioChunk(this.audioType, samples);
            }
        }
    }
}
