package com.ixnotec.dragon.toolkit.nvsl;

import com.ixnotec.dragon.toolkit.audio.AudioChunk;

import java.util.List;

/**
 * Wraps one native speaker engine. The start methods return true when an operation has been
 * started, and audio requests, signal updates and results arrive through the listeners passed in.
 */
interface NativeNVSL {

    /**
     * Interface definition for a callback object to be invoked by the <NativeNVSLImpl> when serving the native
     * <NativeNVSLImpl> for input device operations.
     */
    public interface NVSLAudioListener {
        /**
         * Called to notify the receiver to start pulling the audio source.
         * 
         * @param audioSource
         *            The audio source from which audio should be pulled.
         */
        public void onStartAudioPull(String audioSource);

        /**
         * Called to notify the receiver that audio source must stop pulling audio.
         * 
         * @param audioSource
         *            The audio source to stop.
         */
        public void onStopAudioPull(String audioSource);

        /**
         * Called to pull audio chunk from this InputDevice.
         * 
         * @param count
         *            The minimum number of shorts to pull.
         * @return The chunk of audio read.
         */
        public AudioChunk onGetAudioChunk(int count);

        /**
         * Called to notify the receiver that processed audio signal updated.
         * 
         * @param info
         *            The updated audio signal information.
         */
        public void onSignalUpdate(AudioInfoJni info);

        /**
         * Called to notify the receiver that audio processing is cancelled.
         */
        public void onCanceled();
    }

    /**
     * Interface definition for a callback object to be invoked by the <NativeNVSLImpl> when serving the native
     * <NativeNVSLImpl> for result operations.
     */
    public interface NVSLResultListener {
        /**
         * Called by the found result listener to notify the receiver about the end of identification.
         * 
         * @param result
         *            The result found from identification.
         */
        public void onIdentificationResult(ResultJni result);
    }

    /**
     * NativeNVSLImpl destroys any previous native instance before creating the new one and returns
     * false when creation fails or config is null.
     */
    public abstract boolean create(NVSLConfig config);

    /**
     * Releases the native instance. In NativeNVSLImpl, calling it when none exists only logs a
     * warning.
     */
    public abstract void destroy();

    /**
     * Starts the enrollment with given speaker IDs and wave audio files.
     * 
     * @param voicetag
     *            The voice tag string of the voiceprint to be trained.
     * @param wavefiles
     *            The absolute pathes of wave audio files which will be used to train the voiceprint.
     * @see create
     * @see cancel
     */
    public abstract boolean startEnrolling(String voicetag, List<String> wavefiles, int maxDuration,
            NVSLAudioListener listener);

    /**
     * Starts the adaption with the given voice tag and audio file.
     * 
     * @param voicetag
     *            The voicetag of the voiceprint which will be adapted.
     * @param audiofile
     *            The name of wave audio file which will be used to adapt the voiceprint of given voicetag.
     * @param maxDuration
     *            The duration of audio file to adapt.
     * @see create
     * @see cancel
     */
    public abstract boolean startAdapting(String voicetag, String audiofile, int maxDuration, NVSLAudioListener listener);

    /**
     * Starts the identification against the given voiceprints.
     * 
     * @param voicetags
     *            List of voiceprint names.
     * @see create
     * @see cancel
     */
    public abstract boolean startIdentifying(List<String> voicetags, int language, int length, boolean doSegmentation,
            int maxSpeakerCount, NVSLAudioListener listener, NVSLResultListener resultListener);

    /**
     * @see create
     */
    public abstract boolean startAudioCheck(int maxDuration, int audioCheckLevelIn, String noiseFile,
            NVSLAudioListener listener);

    /**
     * @see create
     */
    public abstract boolean startAudioCheckWithNoise(int maxDuration, int audioCheckLevelIn, String noiseFile,
            String noiseRmFile, int snrValue, int rmDuration, String embbedNoiseFileName, NVSLAudioListener listener);

    /**
     * Starts the language detection.
     * 
     * @see create
     */
    public abstract boolean startDetectingLanguage(int duration, NVSLAudioListener listener,
            NVSLResultListener resultListener);

    /**
     * Cancel on-going operation.
     * 
     * @see create
     */
    public abstract void cancel();

    /**
     * NativeNVSLImpl forwards this without a native handle, so it can be called before create.
     */
    public abstract void enableVerboseLogging(boolean doVerbose);

    /**
     * Starts the consistency check with a given set of audio files.
     * 
     * @see create
     */
    public abstract boolean startCheckConsistency(List<String> audioFiles, int maxDuration, NVSLAudioListener listener);

}
