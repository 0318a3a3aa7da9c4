/*
 * Wraps a native NVSL engine behind a handle: the static block loads the native library, create()
 * builds the engine with one callback object, and each start method stores the caller's listeners
 * and then starts a native operation, returning true only when the native status is 0. The native
 * handle and the two listener fields are shared state. create must succeed before any start call,
 * because every start method refuses while the handle is 0, and destroy sets it back to 0. The
 * callback object made in create reads the listener fields each time it is called, so native
 * events go to whichever listeners the latest start call stored.
 */
package com.ixnotec.dragon.toolkit.nvsl;

import com.ixnotec.dragon.toolkit.audio.AudioChunk;
import com.ixnotec.dragon.toolkit.oem.api.FileManager;
import com.ixnotec.dragon.toolkit.oem.api.Logger;

import java.util.List;

/**
 * The default implementation of {@link NativeNVSL}.
 */
class NativeNVSLImpl implements NativeNVSL {

    /** Flag indicates whether DMT_NVSL library has been loaded. */
    static boolean libraryLoaded = true;
    static {
        // The library is loaded once, when the class is initialized. A failed load is caught and
        // logged rather than thrown, so the class still loads and libraryLoaded records the
        // failure; native methods called afterwards throw UnsatisfiedLinkError.
        try {
            System.loadLibrary("dmt_nvsl");
        } catch (UnsatisfiedLinkError ex) {
            Logger.error(NativeNVSLImpl.class, "Failed to load native library.", ex);
            libraryLoaded = false;
        }
    }

    /** Native handle of created NVSL */
    private long nativeHandle;

    /**
     * These listeners belong to the current operation. Each start method overwrites both, and
     * every callback checks for null, so an operation that passes no listener simply drops those
     * events.
     */
    private NVSLAudioListener audioListener;
    private NVSLResultListener resultListener;

    /**
     * Kept only to pass to the native engine in create.
     */
    private FileManager fileManager;

    /**
     * Creates a <code>NativeNVSLImpl</code> instance.
     */
    public NativeNVSLImpl(FileManager fileManager) {
        this.fileManager = fileManager;
    }

    /**
     * @see com.ixnotec.dragon.toolkit.nvsl.NativeNVSL#create(com.ixnotec.dragon.toolkit.nvsl.NVSLConfig)
     */
    @Override
    public final boolean create(NVSLConfig config) {
        // Stays false when config is null, so no engine is created and the handle is left at 0.
        boolean success = false;

        // Destroy any existing Native NVSL instance
        destroy();

        // The destroy call just above has already released any earlier engine and set the handle
        // to 0, so a failed or skipped creation leaves no usable handle. On the very first create,
        // that call only logs the "does not exist" warning.
        if (config != null) {
            // Create the Native NVSL instance
            long[] nativeHandles = new long[1];

            // The native side writes the new handle into the one-element array and returns a
            // status code as its result.
            int result = nvslCreate(nativeHandles, fileManager, config, new InputDeviceListener() {
                @Override
                public final void onStartAudio(final String audioSource) {
                    // The start and stop audio notifications pass the audio source name through
                    // unchanged to the current audio listener.
                    if (audioListener != null) {
                        audioListener.onStartAudioPull(audioSource);
                    }
                }

                @Override
                public final void onStopAudio(final String audioSource) {
                    if (audioListener != null) {
                        audioListener.onStopAudioPull(audioSource);
                    }
                }

                @Override
                public final void onProcessedAudio(final AudioInfoJni info) {
                    if (audioListener != null) {
                        audioListener.onSignalUpdate(info);
                    }
                }

                @Override
                public final int onGetAudio(short[] audioChunk) {
                    if (audioListener != null) {
                        // The listener is asked for a chunk as large as the native buffer, and the
                        // chunk is copied into that buffer. For a 320-short buffer and a 160-short
                        // chunk, 160 shorts are copied and 160 is returned, and the rest of the
                        // buffer is left as it was. If the chunk is longer than the buffer,
                        // System.arraycopy throws IndexOutOfBoundsException, as
                        // InputDeviceListener documents.
                        AudioChunk audioData = audioListener.onGetAudioChunk(audioChunk.length);
                        if (audioData != null) {
                            int size = audioData.audioShorts.length;
                            System.arraycopy(audioData.audioShorts, 0, audioChunk, 0, size);
                            return size;
                        }
                    }

                    // Returning 0 signals the end of audio, so having no listener or getting a
                    // null chunk ends the audio stream.
                    return 0;
                }

                @Override
                public final void onIdentificationResult(ResultJni result) {
                    // Only startIdentifying and startDetectingLanguage store a result listener.
                    // Every other start method sets it to null, so results that arrive during
                    // those operations are dropped.
                    if (resultListener != null) {
                        resultListener.onIdentificationResult(result);
                    }
                }

                @Override
                public final void onCanceled() {
                    if (audioListener != null) {
                        audioListener.onCanceled();
                    }
                }
            });

            // Success needs both status 0 (Status.OK) and a nonzero handle. For example, status 0
            // with a 0 handle still fails and logs "error status = 0", and status 3 logs the
            // FILE_ERROR code.
            success = result == 0 && nativeHandles[0] != 0;
            if (success) {
                nativeHandle = nativeHandles[0];
            }
            else {
                Logger.error(this, "Unable to create native NVSL (error status = " + result + ").");
            }
        }

        return success;
    }

    /**
     * @see com.ixnotec.dragon.toolkit.nvsl.NativeNVSL#destroy()
     */
    @Override
    public final void destroy() {
        // Calling destroy with no engine only logs a warning. After a real destroy the handle is
        // 0, so every start method returns false until create succeeds again.
        if (nativeHandle == 0) {
            Logger.warn(this, "Error destroy NVSL: native NVSL does not exist!");
        }
        else {
            nvslDestroy(nativeHandle);
            nativeHandle = 0;
        }
    }

    /**
     * @see com.ixnotec.dragon.toolkit.nvsl.NativeNVSL#startEnrolling(java.lang.String, java.util.List, int,
     *      com.ixnotec.dragon.toolkit.nvsl.NativeNVSL.NVSLAudioListener)
     */
    @Override
    public final boolean startEnrolling(String speakerId, List<String> audioSegs, int maxAudioSeg,
            NVSLAudioListener audioListener) {
        // Every start method begins with this guard, so each one returns false without touching
        // the listeners when no engine exists.
        if (nativeHandle == 0) {
            Logger.error(this, "Error starting nvsl enrollment: native NVSL does not exist.");
            return false;
        }

        // These asserts run only when assertions are enabled. Otherwise a null list throws
        // NullPointerException at toArray, and an empty list goes on to the native call.
        assert audioSegs != null;
        assert !audioSegs.isEmpty();
        String[] inFiles = audioSegs.toArray(new String[audioSegs.size()]);
        int index = 1;
        for (String seg : inFiles) {
            StringBuilder sb = new StringBuilder();
            sb.append("audio file [").append(index).append("]: ").append(seg);
            index++;
        }

        // The listeners are stored before the native start, so callbacks that arrive while that
        // call runs find them. Clearing resultListener stops delivery to the result listener of an
        // earlier identification.
        this.audioListener = audioListener;
        this.resultListener = null;

        // maxAudioSeg is passed as the native audioEnd argument.
        return nvslStartEnrolling(nativeHandle, speakerId, inFiles, maxAudioSeg) == 0;
    }

    /**
     * @see com.ixnotec.dragon.toolkit.nvsl.NativeNVSL#startAdapting(java.lang.String, java.lang.String, int,
     *      com.ixnotec.dragon.toolkit.nvsl.NativeNVSL.NVSLAudioListener)
     */
    @Override
    public final boolean startAdapting(String voicetag, String audiofile, int maxAudioSeg, NVSLAudioListener listener) {
        if (nativeHandle == 0) {
            Logger.error(this, "Error starting nvsl enrollment: native NVSL does not exist.");
            return false;
        }

        // The voicetag and audio file are passed to the native call unchecked.
        this.audioListener = listener;
        this.resultListener = null;

        return nvslStartAdapting(nativeHandle, voicetag, audiofile, maxAudioSeg) == 0;
    }

    /**
     * @see com.ixnotec.dragon.toolkit.nvsl.NativeNVSL#startIdentifying(java.util.List, int, int, boolean, int,
     *      com.ixnotec.dragon.toolkit.nvsl.NativeNVSL.NVSLAudioListener,
     *      com.ixnotec.dragon.toolkit.nvsl.NativeNVSL.NVSLResultListener)
     */
    @Override
    public final boolean startIdentifying(List<String> voiceprintList, int maxAudioSeg, int maxSpeaker,
            boolean doSegmentation, int taskType, NVSLAudioListener audioListener, NVSLResultListener resultListener) {
        if (nativeHandle == 0) {
            Logger.error(this, "Error starting nvsl enrollment: native NVSL does not exist.");
            return false;
        }

        assert voiceprintList != null;
        // Unlike the enrollment asserts, an empty list is checked at run time. The method returns
        // false before the listeners are replaced, so the previous listeners stay in place.
        if (voiceprintList.isEmpty()) {
            Logger.warn(this, "To start identification against no voiceprint");
            return false;
        }

        String[] voiceprints = voiceprintList.toArray(new String[voiceprintList.size()]);
        int index = 1;
        for (String vp : voiceprints) {
            StringBuilder sb = new StringBuilder();
            sb.append("Voiceprint [").append(index).append("]: ").append(vp);
            index++;
        }

        this.audioListener = audioListener;
        this.resultListener = resultListener;

        // Arguments are passed by position to a native method whose parameter names differ:
        // maxAudioSeg goes to length, maxSpeaker to maxSpeakerCount, doSegmentation to detailed
        // and taskType to language.
        return nvslStartIdentifying(nativeHandle, voiceprints, maxAudioSeg, maxSpeaker, doSegmentation, taskType) == 0;
    }

    /**
     * @see com.ixnotec.dragon.toolkit.nvsl.NativeNVSL#startDetectingLanguage(int,
     *      com.ixnotec.dragon.toolkit.nvsl.NativeNVSL.NVSLAudioListener,
     *      com.ixnotec.dragon.toolkit.nvsl.NativeNVSL.NVSLResultListener)
     */
    @Override
    public final boolean startDetectingLanguage(int maxAudioSeg, NVSLAudioListener audioListener,
            NVSLResultListener resultListener) {
        if (nativeHandle == 0) {
            Logger.error(this, "Error starting nvsl language detection: native NVSL does not exist.");
            return false;
        }

        this.audioListener = audioListener;
        this.resultListener = resultListener;

        // Only the duration goes to the native side. Both listeners are stored first, so audio
        // callbacks and the result both reach the caller.
        return nvslStartDetectingLanuage(nativeHandle, maxAudioSeg) == 0;
    }

    /**
     * @see com.ixnotec.dragon.toolkit.nvsl.NativeNVSL#enableVerboseLogging(boolean)
     */
    @Override
    public final void enableVerboseLogging(boolean doVerbose) {
        // This call takes no handle and skips the handle guard, so it works before create or after
        // destroy.
        nvslEnableVerboseLogging(doVerbose);
    }

    /**
     * @see com.ixnotec.dragon.toolkit.nvsl.NativeNVSL#cancel()
     */
    @Override
    public final void cancel() {
        // With no engine, cancel does nothing and, unlike the start methods, logs nothing.
        if (nativeHandle != 0) {
            nvslCancel(nativeHandle);
        }
    }

    /**
     * @see com.ixnotec.dragon.toolkit.nvsl.NativeNVSL#startCheckConsistency(java.util.List, int,
     *      com.ixnotec.dragon.toolkit.nvsl.NativeNVSL.NVSLAudioListener)
     */
    @Override
    public final boolean startCheckConsistency(List<String> audioSegs, int maxAudioSeg, NVSLAudioListener listener) {
        if (nativeHandle == 0) {
            Logger.error(this, "Error starting nvsl consistency check: native NVSL does not exist.");
            return false;
        }

        // The listeners are stored before the size check, so even the single-file shortcut
        // replaces the previous listeners.
        this.audioListener = listener;
        this.resultListener = null;

        assert audioSegs != null;
        assert !audioSegs.isEmpty();
        // With exactly one file, the method reports success without any native call, so the caller
        // gets true but no callbacks follow.
        if (audioSegs.size() == 1) {
            Logger.warn(this, "To check consistency based on only one file");
            return true;
        }

        String[] audioFiles = audioSegs.toArray(new String[audioSegs.size()]);
        int index = 0;
        for (String af : audioFiles) {
            StringBuilder sb = new StringBuilder();
            sb.append("audio file [").append(index).append("]: ").append(af);
            index++;
        }

        return nvslStartCheckConsistency(nativeHandle, audioFiles, maxAudioSeg) == 0;
    }

    /**
     * @see com.ixnotec.dragon.toolkit.nvsl.NativeNVSL#startAudioCheck(int, int, java.lang.String,
     *      com.ixnotec.dragon.toolkit.nvsl.NativeNVSL.NVSLAudioListener)
     */
    @Override
    public final boolean startAudioCheck(int maxDurationIn, int audioCheckLevelIn, String noiseFileIn,
            NVSLAudioListener listener) {
        if (nativeHandle == 0) {
            Logger.error(this, "Error starting nvsl audio check: native NVSL does not exist.");
            return false;
        }

        this.audioListener = listener;
        this.resultListener = null;

        // The plain audio check uses the same native entry as the noise variant, passing a null
        // file to add, SNR 0, removal duration 0 and a null embedded-noise name. The native call
        // takes the check level before the duration, which is the reverse of this method's
        // parameter order.
        return nvslStartAudioCheck(nativeHandle, audioCheckLevelIn, maxDurationIn, noiseFileIn, null, 0, 0, null) == 0;
    }

    /**
     * @see com.ixnotec.dragon.toolkit.nvsl.NativeNVSL#startAudioCheckWithNoise(int, int, java.lang.String,
     *      java.lang.String, int, int, java.lang.String,
     *      com.ixnotec.dragon.toolkit.nvsl.NativeNVSL.NVSLAudioListener)
     */
    @Override
    public final boolean startAudioCheckWithNoise(int maxDurationIn, int audioCheckLevelIn, String noiseFileIn,
            String noiseFileToAdd, int snrValue, int rmDuration, String embededNoiseFileName,
            NVSLAudioListener listener) {
        if (nativeHandle == 0) {
            Logger.error(this, "Error starting nvsl audio check: native NVSL does not exist.");
            return false;
        }

        this.audioListener = listener;
        this.resultListener = null;

        // All noise arguments are passed through unchanged. noiseFileToAdd is what the native
        // method receives as noiseRmFile.
        return nvslStartAudioCheck(nativeHandle, audioCheckLevelIn, maxDurationIn, noiseFileIn, noiseFileToAdd,
                snrValue, rmDuration, embededNoiseFileName) == 0;
    }

    // ///////////////////////////////////////////////////////////////////
    // / NVSL native interfaces
    // ////////////////////////////////////////////////////////////////////

    private native int nvslCreate(long[] nativeNVSL, FileManager fileManager, NVSLConfig config,
            InputDeviceListener listener);

    private native void nvslDestroy(long nativeNVSL);

    private native int nvslStartIdentifying(long nativeNVSL, String[] voiceprintList, int length, int maxSpeakerCount,
            boolean detailed, int language);

    private native int nvslStartEnrolling(long nativeNVSL, String voiceTag, String[] audioSegFiles, int audioEnd);

    private native int nvslStartDetectingLanuage(long nativeNVSL, int length);

    private native int nvslStartCheckConsistency(long nativeNVSL, String[] audioSegFiles, int audioEnd);

    private native int nvslStartAudioCheck(long nativeNVSL, int audioCheckLevelIn, int maxDurationIn,
            String noiseFileIn, String noiseRmFile, int snrValue, int rmDuration, String embbedNoiseFileName);

    private native int nvslStartAdapting(long nativeNVSL, String voicetag, String audiofile, int maxDuration);

    private native void nvslCancel(long nativeNVSL);

    private native void nvslEnableVerboseLogging(boolean doVerbose);

    /**
     * Defines NVSL status codes.
     */
    public class Status {
        /**
         * Operation is successful.
         */
        public static final int OK = 0;

        /**
         * Argument is incorrect.
         */
        public static final int ARGUMENT_ERROR = 1;

        /**
         * Memory is insufficient.
         */
        public static final int MEMORY_ERROR = 2;

        /**
         * Cannot read file.
         */
        public static final int FILE_ERROR = 3;

        /**
         * Callflow returns error.
         */
        public static final int CALLFLOW_ERROR = 4;

        /**
         * System call returns error.
         */
        public static final int SYSTEMCALL_ERROR = 5;

        /**
         * Cannot find the NVSL handler.
         */
        public static final int HANDLE_ERROR = 6;

        /**
         * Other internal error.
         */
        public static final int INTERNAL_ERROR = 7;

        /**
         * Cannot load the audio data.
         */
        public static final int AUDIO_ERROR = 8;

        /**
         * Configuration error.
         */
        public static final int CONF_ERROR = 9;

        /**
         * Cannot add noise.
         */
        public static final int NOISEADD_ERROR = 10;

        /**
         * Errors not covered by the above error codes
         */
        public static final int OTHER_ERROR = 11;
    }

    /**
     * Define Task type.
     */
    public class TaskType {
        /**
         * Speaker identification task
         */
        public static final int SPK_ID_TASK = 0;

        /**
         * Speaker enrollment task
         */
        public static final int SPK_ENR_TASK = 1;

        /**
         * Speaker identification calibration
         */
        public static final int SPK_ID_CALIBRATION_TASK = 2;

        /**
         * Speaker segmentation task
         */
        public static final int SPK_SEGME_TASK = 3;

        /**
         * Multi-speaker identification task
         */
        public static final int MULTI_SPK_ID_TASK = 4;

        /**
         * Language identification task
         */
        public static final int LANGUAGE_ID_TASK = 5;

        /**
         * Language identification preprocessing
         */
        public static final int LANGUAGE_ID_PREPROCESSING_TASK = 6;
    }

    /**
     * This is the callback type the native engine receives in nvslCreate. create implements it by
     * forwarding each call to the stored NVSLAudioListener or NVSLResultListener.
     */
    public interface InputDeviceListener {
        /**
         * Called to notify the receiver to start pulling the audio source.
         * 
         * @param audioSource
         *            The audio source to pull from.
         */
        void onStartAudio(String audioSource);

        /**
         * Called to notify the receiver that audio source must stop pulling audio.
         * 
         * @param audioSource
         *            The audio source to stop.
         */
        void onStopAudio(String audioSource);

        /**
         * Called to request to pull audio chunk of given length from this InputDevice.
         * 
         * @param audioChunk
         *            The buffer to pull this chunk into.
         * @return The number of shorts actually read. 0 if the end of audio.
         * @throws IndexOutOfBoundsException
         *             if the pulled audio is longer than the given buffer.
         */
        int onGetAudio(short[] audioChunk);

        /**
         * Called when the identification result is got back.
         * 
         * @param result
         *            JNI result object.
         */
        void onIdentificationResult(ResultJni result);

        /**
         * Called to notify the receiver that processed audio signal updated.
         * 
         * @param info
         *            The updated audio signal information.
         */
        void onProcessedAudio(AudioInfoJni info);

        /**
         * Called when there is something went wrong with audio handling.
         */
        void onCanceled();
    }

}
