/*
 * Names the voiceprint file, then starts native enrollment from all audio and noise segments, or
 * adaptation from only the latest segment. The outcome is reported on the session's main-thread
 * handler. The file name gets the engine group's id as a directory prefix when a group is set. If
 * the native start fails, the session is marked stopped and gets an enrollment failure; otherwise
 * EnrollmentStartedTask is posted.
 */
package com.ixnotec.dragon.toolkit.nvsl;

import com.ixnotec.dragon.toolkit.oem.api.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class EnrollmentTask implements Runnable {
    final NVSLEngine.VoiceprintSession session;
    final NVSLVoiceprint voiceprint;
    final boolean adapting;

    EnrollmentTask(NVSLEngine.VoiceprintSession session, NVSLVoiceprint voiceprint, boolean adapting) {
        this.session = session;
        this.voiceprint = voiceprint;
        this.adapting = adapting;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String reference;
        // A null or empty config set name triggers an asynchronous delete of the voiceprint's
        // segment files before the file name is built.
        if (this.voiceprint.getConfigSetName() == null || this.voiceprint.getConfigSetName().equals("")) {
            this.voiceprint.deleteAudioSegFilesAsync(this.session.engine.fileManager);
        }
        String vpFile = this.voiceprint.buildVpFileName();
        if (this.session.engine.group == null) {
            reference = "";
        } else {
            // For example, group id g1 yields g1, the platform separator, then vpFile; with no
            // group vpFile stays unprefixed.
            reference = this.session.engine.group.getGroupId() + File.separator;
        }
        String vpFileName = reference + vpFile;
        this.voiceprint.setVpFileName(vpFileName);
        EnrollmentAudioListener enrollmentAudioListener = new EnrollmentAudioListener(this);
        boolean success;
        if (this.adapting) {
            // Adaptation reads the segment at index count minus one, so it needs at least one
            // registered segment.
            success = this.session.engine.nativeNvsl.startAdapting(vpFileName, this.voiceprint.getAudioSegFile(this.voiceprint.getNumOfAudioSegFiles() - 1).first, this.voiceprint.audioType.frequency, enrollmentAudioListener);
        } else {
            List<String> audioFilePaths = new ArrayList<>();
            audioFilePaths.addAll(this.voiceprint.getAudioSegFiles());
            // Noise segments follow the audio segments in the list given to the native enroller.
            audioFilePaths.addAll(this.voiceprint.getNoiseSegFiles());
            success = this.session.engine.nativeNvsl.startEnrolling(vpFileName, audioFilePaths, this.voiceprint.audioType.frequency, enrollmentAudioListener);
        }
        if (!success) {
            Logger.error(this, "Unable to start enrollment/adaption.");
            // setStopped runs before notifyError, in the same order as AbortEnrollmentTask.
            this.session._mainThreadHandler.post(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    EnrollmentTask.this.session.setStopped(true);
                    EnrollmentTask.this.session.notifyError(new NVSLError(NVSLError.ENROLLMENT_FAILED));
                }
            });
            return;
        }
        this.session._mainThreadHandler.post(new EnrollmentStartedTask(this));
    }
}
