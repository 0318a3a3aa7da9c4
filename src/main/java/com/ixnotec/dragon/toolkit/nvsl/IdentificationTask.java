/*
 * Starts speaker identification of the session's live audio against the ready voiceprint files,
 * running on the worker handler, where the engine call blocks while it pulls audio. The engine
 * pulls samples through an anonymous listener that reads the session's buffered queue, while
 * disconnection and failures are posted back to the main thread. Results arrive through an
 * IdentificationResultListener built around this task; a refused start becomes an error on the
 * main thread.
 */
package com.ixnotec.dragon.toolkit.nvsl;

import com.ixnotec.dragon.toolkit.audio.AudioChunk;
import com.ixnotec.dragon.toolkit.oem.api.Logger;

import java.util.List;

/**
 * Runs an identification of the live audio (already connected to the session) against the
 * voiceprint files, on the worker. The result arrives through IdentificationResultListener.
 */
final class IdentificationTask implements Runnable {
    final NVSLEngine.VoiceprintSession session;
    final List<String> voiceprintFiles;
    /** Removed from the voice ids of the result, may be null. */
    final String speakerId;
    /**
     * Cap on audio length passed to the engine, taken from the loaded configuration's maxAudioMs.
     */
    final int maxAudioMs;

    IdentificationTask(NVSLEngine.VoiceprintSession session, List<String> voiceprintFiles, String speakerId, int maxAudioMs) {
        this.session = session;
        this.voiceprintFiles = voiceprintFiles;
        this.speakerId = speakerId;
        this.maxAudioMs = maxAudioMs;
    }

    @Override // java.lang.Runnable
    public final void run() {
        NativeNVSL.NVSLAudioListener audioListener = new NativeNVSL.NVSLAudioListener() {
            @Override
            public void onStartAudioPull(String audioSource) {
            }

            // Disconnecting marks the session's audio as ended, so later pulls return null once
            // the queue is drained instead of waiting up to AUDIO_WAIT_MS.
            @Override
            public void onStopAudioPull(String audioSource) {
                IdentificationTask.this.session._mainThreadHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        IdentificationTask.this.session.disconnectAudioSource();
                    }
                });
            }

            // Waits up to AUDIO_WAIT_MS for audio and returns at most count samples, or null when
            // the audio is over or the session stopped.
            @Override
            public AudioChunk onGetAudioChunk(int count) {
                return IdentificationTask.this.session.getAudioChunk(count);
            }

            @Override
            public void onSignalUpdate(AudioInfoJni info) {
                IdentificationTask.this.session.onSignalUpdate(info);
            }

            // notifyError does nothing once the session is no longer current, so after
            // NVSLEngine.cancel has cleared it the listener hears nothing.
            @Override
            public void onCanceled() {
                IdentificationTask.this.session._mainThreadHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        IdentificationTask.this.session.notifyError(new NVSLError(NVSLError.CANCELLED));
                    }
                });
            }
        };
        // By position the engine takes: audio length, most speakers, detailed (segmentation), task.
        boolean success = this.session.engine.nativeNvsl.startIdentifying(this.voiceprintFiles, this.maxAudioMs, 1, false,
                NativeNVSLImpl.TaskType.SPK_ID_TASK, audioListener, new IdentificationResultListener(this));
        if (!success) {
            Logger.error(this, "Unable to start identification.");
            this.session._mainThreadHandler.post(new Runnable() {
                @Override
                public final void run() {
                    // An audio problem recorded through onSignalUpdate is reported in preference
                    // to the generic identification failure.
                    int code = IdentificationTask.this.session.errorCode;
                    IdentificationTask.this.session.notifyError(new NVSLError(code > 0 ? code : NVSLError.IDENTIFICATION_FAILED));
                }
            });
        }
    }
}
