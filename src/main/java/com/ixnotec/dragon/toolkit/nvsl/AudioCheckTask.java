/*
 * Runs one native audio check of a recording, with or without a noise segment, and posts the
 * outcome to the session's main-thread handler. Each path is resolved to an absolute storage path
 * before the native call, and the call also gets the source's sample rate. A failed start or a
 * positive session error code deletes the recording, and the noise output too when noise was used,
 * then posts AudioCheckErrorTask. A voiceprint already at its segment limit gets the same cleanup
 * and AudioCheckFullTask. Otherwise AudioCheckResultTask delivers the paths to the listener.
 */
package com.ixnotec.dragon.toolkit.nvsl;

import com.ixnotec.dragon.toolkit.audio.AudioSource;
import com.ixnotec.dragon.toolkit.oem.api.Logger;

final class AudioCheckTask implements Runnable {
    /**
     * Mono is the only channel count this task ever passes to the native check.
     */
    final int channels = 1;
    final String filePath;
    final NVSLEngine.FilePaths paths;
    final NVSLEngine.ResultCallback listener;
    final AudioSource source;
    final NVSLEngine.VoiceprintSession session;
    final NVSLVoiceprint voiceprint;
    final boolean withNoise;

    AudioCheckTask(NVSLEngine.VoiceprintSession session, AudioSource source, boolean withNoise, String filePath, NVSLEngine.FilePaths paths, NVSLVoiceprint voiceprint, NVSLEngine.ResultCallback listener) {
        this.session = session;
        this.source = source;
        this.withNoise = withNoise;
        this.filePath = filePath;
        this.paths = paths;
        this.voiceprint = voiceprint;
        this.listener = listener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AudioCheckListener audioCheckListener = new AudioCheckListener(this);
        // The noise variant also passes readPath, the noise start and length, and writePath.
        // filePath is resolved for writing in both variants.
        boolean success = this.withNoise ? this.session.engine.nativeNvsl.startAudioCheckWithNoise(this.source.getAudioType().frequency, this.channels, this.session.engine.storage.getAbsFilePathForWriting(this.filePath), this.session.engine.storage.getAbsFilePathForReading(this.paths.readPath), this.paths.noiseStart, this.paths.noiseLength, this.session.engine.storage.getAbsFilePathForWriting(this.paths.writePath), audioCheckListener) : this.session.engine.nativeNvsl.startAudioCheck(this.source.getAudioType().frequency, this.channels, this.session.engine.storage.getAbsFilePathForWriting(this.filePath), audioCheckListener);
        // A positive session error code counts as failure even when the native call returned true.
        if (!success || this.session.errorCode > 0) {
            this.session.engine.storage.delete(this.filePath);
            if (this.withNoise) {
                this.session.engine.storage.delete(this.paths.writePath);
            }
            this.session._mainThreadHandler.post(new AudioCheckErrorTask(this));
            return;
        }
        // Checked only after a successful check. For example, with a maximum of 3 and 3 segment
        // files registered, 3 >= 3 rejects the new recording.
        if (this.voiceprint.getNumOfAudioSegFiles() >= this.voiceprint.getMaxAudioSegNum()) {
            Logger.error(this, "Registered audio files in voiceprint: " + this.voiceprint.getVoiceTag() + " are full");
            this.session.engine.storage.delete(this.filePath);
            if (this.withNoise) {
                this.session.engine.storage.delete(this.paths.writePath);
            }
            this.session._mainThreadHandler.post(new AudioCheckFullTask(this));
            return;
        }
        this.session._mainThreadHandler.post(new AudioCheckResultTask(this));
    }
}
