/*
 * Wraps a native dictation recognizer so that the tasks it posts make their native recognizer
 * calls on a worker handler, while listener callbacks are posted to a separate callback handler.
 * Start, stop and cancel post a task and block in postAndWait until the task signals its return
 * code through stateLock and stateChanged. activeRecognition is guarded by this object's monitor
 * and ties the current recognition's audio source and native events to its listener. A static
 * currentInstance lets only one recognizer be initialized at a time: initialize claims it, and
 * release or a failed init clears it.
 */
package com.ixnotec.dragon.toolkit.edr.internal;

import com.ixnotec.dragon.toolkit.audio.AudioChunk;
import com.ixnotec.dragon.toolkit.audio.AudioSink;
import com.ixnotec.dragon.toolkit.audio.AudioSource;
import com.ixnotec.dragon.toolkit.audio.AudioType;
import com.ixnotec.dragon.toolkit.edr.EdrConfig;
import com.ixnotec.dragon.toolkit.edr.EdrRecognizer;
import com.ixnotec.dragon.toolkit.edr.EdrResult;
import com.ixnotec.dragon.toolkit.edr.UserVocabulary;
import com.ixnotec.dragon.toolkit.edr.internal.jni.DictationRecognizer;
import com.ixnotec.dragon.toolkit.edr.internal.jni.EDRMutableRecognizerEvent;
import com.ixnotec.dragon.toolkit.edr.internal.jni.EDRRecognizerEvent;
import com.ixnotec.dragon.toolkit.edr.internal.jni.EDRReturnCode;
import com.ixnotec.dragon.toolkit.edr.internal.jni.Event;
import com.ixnotec.dragon.toolkit.edr.internal.jni.EventResults;
import com.ixnotec.dragon.toolkit.edr.internal.jni.IDictationRecognizerListener;
import com.ixnotec.dragon.toolkit.edr.internal.jni.StringArray;
import com.ixnotec.dragon.toolkit.edr.internal.jni.StringMap;
import com.ixnotec.dragon.toolkit.oem.api.Factory;
import com.ixnotec.dragon.toolkit.oem.api.Logger;
import com.ixnotec.dragon.toolkit.oem.api.NMTHandler;
import com.ixnotec.dragon.toolkit.oem.api.WorkerThread;
import com.ixnotec.dragon.toolkit.oem.api.util.Preconditions;

import java.util.List;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class EdrRecognizerImpl extends EdrRecognizer {

    /**
     * Shared by all instances. InitTask calls load before creating the native recognizer, and
     * ReleaseTask calls unload after tearing it down.
     */
    static NativeLoader nativeLoader = new NativeLoader();

    static {
        boolean loaded;
        // The libraries load in this order. If any one fails, the rest are skipped and
        // nativeLoaded becomes false, which makes InitTask report a failed load without touching
        // native code.
        try {
            System.loadLibrary("mrec");
            System.loadLibrary("textproc");
            System.loadLibrary("server");
            System.loadLibrary("dmt_edr");
            loaded = true;
        } catch (UnsatisfiedLinkError ex) {
            Logger.error(EdrRecognizerImpl.class,
                "Failed to load native library.",
                ex);

            loaded = false;
        }

        // Assigned once, after the try, so the final field is set on both the success and failure
        // paths.
        nativeLoaded = loaded;
    }

    public static final boolean nativeLoaded;

    /**
     * instanceLock guards currentInstance, which holds the recognizer that has claimed the native
     * engine through initialize; null means no instance holds it.
     */
    static Lock instanceLock = new ReentrantLock();
    static EdrRecognizerImpl currentInstance = null;

    /**
     * Result, error and completion tasks for listeners are posted here instead of running inline
     * on the worker thread.
     */
    final NMTHandler callbackHandler = Factory.createNMTHandler();

    /**
     * workerThread is null when the caller supplied a handler; in that case release does not stop
     * any thread.
     */
    private final WorkerThread workerThread;
    private final NMTHandler workerHandler;

    /**
     * One DictationListener is created per recognition. It is both the audio sink fed by the audio
     * source and the native event listener, and comparing it with activeRecognition tells whether
     * its recognition is still current.
     */
    static final class DictationListener extends AudioSink<AudioChunk> implements IDictationRecognizerListener {
        private final EdrRecognizerImpl recognizer;
        private final EdrRecognizer.RecognitionListener listener;

        public DictationListener(EdrRecognizerImpl recognizer, EdrRecognizer.RecognitionListener listener) {
            super(null);
            this.recognizer = recognizer;
            this.listener = listener;
        }

        /**
         * Checks staleness under the monitor. Returning before getAllAudioChunksForSink leaves the
         * audio of an old recognition unread.
         */
        @Override
        public final void chunksAvailable(AudioSource<AudioChunk> audioSource) {
            synchronized (this.recognizer) {
                if (this.recognizer.activeRecognition != this) {
                    Logger.warn(this, "Got audio for old recognition");
                    return;
                }
            }

            List<AudioChunk> chunks = audioSource.getAllAudioChunksForSink(this);

            for (int i = 0; i < chunks.size(); i++) {
                AudioChunk chunk = chunks.get(i);
                // Null or empty chunks are skipped. Each other chunk becomes an AudioChunkTask on
                // the worker handler, queued in order with the start and stop tasks.
                if (chunk.audioShorts != null && chunk.audioShorts.length > 0) {
                    this.recognizer.workerHandler.post(new AudioChunkTask(recognizer, chunk.audioShorts));
                }
            }
        }

        @Override
        public final void framesDropped(AudioSource<AudioChunk> audioSource) {
            // Posts a stop without waiting. reportErrors is false, so a stop failure here is not
            // sent to the listener.
            this.recognizer.workerHandler.post(this.recognizer.createStopTask(false));
        }

        @Override
        public final void sourceClosed(AudioSource<AudioChunk> audioSource) {
            this.recognizer.workerHandler.post(this.recognizer.createStopTask(false));
        }

        /**
         * Called with native recognizer events; event types other than end of recognition and
         * results are ignored.
         */
        @Override
        public final void eventCallback(Event event) {
            EDRMutableRecognizerEvent mutableType = new EDRMutableRecognizerEvent();
            event.getType(mutableType);
            EDRRecognizerEvent type = mutableType.toEDRRecognizerEvent();
            switch (type) {
            case EDRRECOGNIZEREVENT_END_OF_RECOGNITION:
                // Clearing activeRecognition and posting the final RecognitionResult, built with
                // no n-best list, happen under one monitor hold. Other synchronized blocks
                // therefore see either both or neither.
                synchronized (this.recognizer) {
                    this.recognizer.activeRecognition = null;
                    EdrResult result = new RecognitionResult();
                    this.recognizer.callbackHandler.post(new ResultTask(this.recognizer, this.listener, result));
                }
                break;
            case EDRRECOGNIZEREVENT_RESULTS: {
                // The native n-best array is deleted right after RecognitionResult is built from
                // it, so nothing may keep using swigNbests past this point.
                EventResults results = (EventResults)event;
                StringArray swigNbests = new StringArray();
                results.getResults(swigNbests);
                EdrResult result = new RecognitionResult(swigNbests);
                swigNbests.delete();
                this.recognizer.callbackHandler.post(new ResultTask(this.recognizer, this.listener, result));
                break;
            }
            default:
                break;
            }
        }

        /**
         * Posts nothing for a success code or a null listener.
         */
        public final void reportError(EDRReturnCode code) {
            if (this.listener != null && code != EDRReturnCode.EDRRETURNCODE_SUCCESS) {
                this.recognizer.callbackHandler.post(new ErrorTask(this.recognizer, this.listener, code));
            }

        }
    }

    // Posts the task to the worker thread and blocks until the task reports its return code.
    private EDRReturnCode postAndWait(Runnable task) {
        // An interrupt does not end the wait; the thread's interrupt flag stays set on return.
        EDRReturnCode code = EDRReturnCode.EDRRETURNCODE_FAILED;
        this.stateLock.lock();
        try {
            // Both fields are set under the lock before posting. A task that finishes before the
            // wait starts still finds itself pending and sets done, and the loop then skips
            // waiting.
            this.done = false;
            this.pendingTask = task;
            this.workerHandler.post(task);

            // The loop guards against spurious wakeups: only done set by the pending task ends the
            // wait.
            while(!this.done) {
                this.stateChanged.awaitUninterruptibly();
            }

            code = this.lastReturnCode;
            this.done = false;
            // Once pendingTask is cleared, a later task finishing with no waiter does not touch
            // done or lastReturnCode.
            this.pendingTask = null;
        } finally {
            this.stateLock.unlock();
        }

        return code;
    }

    /**
     * InitTask creates this and ReleaseTask sets it back to null; it is null before initialization
     * and after release.
     */
    DictationRecognizer dictationRecognizer = null;
    /**
     * Read and written only inside synchronized blocks on this object.
     */
    DictationListener activeRecognition = null;

    /**
     * stateLock guards done, lastReturnCode and pendingTask, the handshake between postAndWait and
     * the start, stop and cancel tasks.
     */
    final Lock stateLock = new ReentrantLock();
    final Condition stateChanged = this.stateLock.newCondition();

    EDRReturnCode lastReturnCode = EDRReturnCode.EDRRETURNCODE_FAILED;
    boolean done = false;
    Runnable pendingTask = null;

    public EdrRecognizerImpl() {
        // This instance owns its worker thread; it is started here and stopped in release.
        this.workerThread = Factory.createWorkerThread("com.ixnotec.dragon.toolkit.edr.internal.EdrRecognizerImpl");
        this.workerThread.start();
        this.workerHandler = this.workerThread.getHandler();
    }

    public EdrRecognizerImpl(NMTHandler workerHandler) {
        // The caller's handler is used as the worker. workerThread stays null, so release leaves
        // that thread running.
        Preconditions.checkNotNull("workerThread", workerHandler);
        this.workerThread = null;
        this.workerHandler = workerHandler;
    }

    @Override
    public void initialize(EdrConfig edrConfig, InitializeListener listener) {
        Preconditions.checkNotNull("config", edrConfig);
        EdrRecognizerImpl instance = null;
        instanceLock.lock();
        instance = currentInstance;
        // The claim is taken under instanceLock. If this same object calls initialize twice, the
        // second call finds currentInstance == this and reports InstanceAlreadyLoaded with itself
        // as both arguments.
        if (instance == null) {
            currentInstance = this;
        }
        instanceLock.unlock();
        if (instance != null) {
            Logger.error(EdrRecognizerImpl.class, "A previous instance of the recognizer hasn't been released.");
            this.callbackHandler.post(new InstanceAlreadyLoadedTask(this, listener, this, instance));
        } else {
            // The cast requires an EdrConfigImpl; any other EdrConfig throws ClassCastException
            // here. log.level is set to "5" only when the caller left it unset.
            EdrConfigImpl config = (EdrConfigImpl)edrConfig;
            if (!config.hasParam("log.level")) {
                config.setParam("log.level", "5");
            }

            this.workerHandler.post(new InitTask(this, this, listener, edrConfig));
        }

    }

    @Override
    public void release(ReleaseListener listener) {
        // ReleaseTask is posted before the owned thread is stopped.
        this.workerHandler.post(new ReleaseTask(this, listener));
        if (this.workerThread != null) {
            this.workerThread.stop();
        }
    }

    /**
     * The returned task first installs a new DictationListener as activeRecognition, because that
     * object is passed to the native start call as its listener. On failure it reports the error
     * and clears activeRecognition, then signals the waiting caller with startCode.
     */
    private synchronized Runnable createStartTask(StringMap params, RecognitionListener listener) {
        final EdrRecognizerImpl recognizer = this;
        return new Runnable() {
            @Override
            public final void run() {
                synchronized (recognizer) {
                    EdrRecognizerImpl.this.activeRecognition = new DictationListener(recognizer, listener);
                }

                EDRReturnCode startCode = EDRReturnCode.EDRRETURNCODE_FAILED;
                // A null params means the caller gave no config. Otherwise the native map is
                // deleted right after the start call.
                if (params != null) {
                    startCode = EdrRecognizerImpl.this.dictationRecognizer.startRecognition(params, EdrRecognizerImpl.this.activeRecognition);
                    params.delete();
                } else {
                    startCode = EdrRecognizerImpl.this.dictationRecognizer.startRecognition(EdrRecognizerImpl.this.activeRecognition);
                }

                synchronized (recognizer) {
                    // Clearing activeRecognition on failure is what keeps startRecognition from
                    // connecting the audio source.
                    if (EdrRecognizerImpl.this.activeRecognition != null && startCode != EDRReturnCode.EDRRETURNCODE_SUCCESS) {
                        EdrRecognizerImpl.this.activeRecognition.reportError(startCode);
                        EdrRecognizerImpl.this.activeRecognition = null;
                    }
                }

                EdrRecognizerImpl.this.stateLock.lock();

                try {
                    // Only wake the caller that is waiting for this very task.
                    if (EdrRecognizerImpl.this.pendingTask != this) {
                        return;
                    }

                    EdrRecognizerImpl.this.done = true;
                    EdrRecognizerImpl.this.lastReturnCode = startCode;
                    EdrRecognizerImpl.this.stateChanged.signal();
                } finally {
                    EdrRecognizerImpl.this.stateLock.unlock();
                }

            }
        };
    }

    /**
     * reportErrors is true for stopListening, and false for stops posted without waiting by
     * dropped frames, a closed source or end of speech. Unlike CancelTask, this task leaves
     * activeRecognition set; the end-of-recognition event clears it.
     */
    private Runnable createStopTask(final boolean reportErrors) {
        final EdrRecognizerImpl recognizer = this;
        return new Runnable() {
            @Override
            public final void run() {
                EDRReturnCode code = EdrRecognizerImpl.this.dictationRecognizer.stopRecognition();
                synchronized(recognizer) {
                    if (reportErrors && EdrRecognizerImpl.this.activeRecognition != null && code != EDRReturnCode.EDRRETURNCODE_SUCCESS) {
                        EdrRecognizerImpl.this.activeRecognition.reportError(code);
                    }
                }

                EdrRecognizerImpl.this.stateLock.lock();

                try {
                    // A stop posted directly, not through postAndWait, is never the pending task,
                    // so it never signals.
                    if (EdrRecognizerImpl.this.pendingTask != this) {
                        return;
                    }

                    EdrRecognizerImpl.this.done = true;
                    EdrRecognizerImpl.this.lastReturnCode = code;
                    EdrRecognizerImpl.this.stateChanged.signal();
                } finally {
                    EdrRecognizerImpl.this.stateLock.unlock();
                }

            }
        };
    }

    @Override
    public void startRecognition(AudioSource<AudioChunk> audioSource, EdrConfig edrConfig, RecognitionListener listener) {
        Preconditions.checkNotNull("audioSource", audioSource);
        AudioType type = audioSource.getAudioType();
        // For example, 8000 Hz PCM_16 audio is rejected: the listener gets EDRRETURNCODE_FAILED
        // and no native call is made.
        if (type.encoding != AudioType.Encoding.PCM_16 || type.frequency != 16000) {
            Logger.error(this, "Supports only PCM 16 kHz with 16 bits per samples format.");
            if (listener != null) {
                this.callbackHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        listener.onError(new RecognizerException(EDRReturnCode.EDRRETURNCODE_FAILED));
                    }
                });
            }

        } else {
            // Blocks until the start task has run on the worker.
            this.postAndWait(this.createStartTask(edrConfig != null ? ((EdrConfigImpl)edrConfig).toStringMap() : null, listener));
            synchronized (this) {
                if (this.activeRecognition != null) {
                    // Audio is connected only after the native start has run, and only if it left
                    // activeRecognition set, so no AudioChunkTask is queued ahead of the start.
                    this.activeRecognition.connectAudioSource(audioSource);
                }

            }
        }
    }

    @Override
    public void stopListening() {
        synchronized (this) {
            if (this.activeRecognition != null) {
                // Audio is disconnected before the stop is posted; the stop then runs with error
                // reporting and this call blocks until it finishes.
                this.activeRecognition.disconnectAudioSource();
            }
        }
        this.postAndWait(this.createStopTask(true));
    }

    @Override
    public void cancelRecognition() {
        synchronized (this) {
            if (this.activeRecognition != null) {
                // Same order as stopListening. CancelTask also clears activeRecognition.
                this.activeRecognition.disconnectAudioSource();
            }
        }
        this.postAndWait(new CancelTask(this, this));
    }

    @Override
    public void loadUserVocabulary(UserVocabulary userVocab, RebuildListener listener) {
        Preconditions.checkNotNull("userVocab", userVocab);
        // Returns right away; success or failure reaches the listener later through the callback
        // handler. A null vocabulary is rejected here before posting.
        this.workerHandler.post(new LoadVocabularyTask(this, listener, userVocab));
    }

    @Override
    public void clearUserVocabulary(RebuildListener listener) {
        this.workerHandler.post(new ClearVocabularyTask(this, listener));
    }

    @Override
    public void sleep(AwakeStateListener listener) {
        this.workerHandler.post(new SleepTask(this, listener));
    }

    @Override
    public void wake(AwakeStateListener listener) {
        this.workerHandler.post(new WakeTask(this, listener));
    }

    @Override
    public void resetSpeakerProfile(ProfileListener listener) {
        this.workerHandler.post(new ResetProfileTask(this, listener));
    }

    @Override
    public void onStartOfSpeech() {
    }

    /**
     * Ends recognition with a stop posted without waiting and without error reporting;
     * onStartOfSpeech does nothing.
     */
    @Override
    public void onEndOfSpeech() {
        this.workerHandler.post(this.createStopTask(false));
    }
}
