/*
 * Starts a native consistency check of a new recording against the voiceprint's latest registered
 * segment and reports back on the session's main-thread handler. pathPair holds the new recording
 * first and an optional second file. If the check cannot start, both files are deleted and the
 * session gets an inconsistent-audio error. Once it starts, the callback's
 * onConsistencyCheckResult is posted with the voiceprint and the same path pair.
 */
package com.ixnotec.dragon.toolkit.nvsl;

import com.ixnotec.dragon.toolkit.oem.api.Logger;
import com.ixnotec.dragon.toolkit.util.internal.Pair;

import java.util.ArrayList;
import java.util.List;

final class ConsistencyCheckTask implements Runnable {
    final NVSLEngine.ResultCallback callback;
    final Pair<String, String> pathPair;
    final NVSLEngine.VoiceprintSession session;
    final NVSLVoiceprint voiceprint;

    ConsistencyCheckTask(NVSLEngine.VoiceprintSession session, NVSLVoiceprint voiceprint, Pair<String, String> pathPair, NVSLEngine.ResultCallback callback) {
        this.session = session;
        this.voiceprint = voiceprint;
        this.pathPair = pathPair;
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ConsistencyAudioListener consistencyAudioListener = new ConsistencyAudioListener(this);
        List<String> audioFilePaths = new ArrayList<>();
        int currentAudioFileNum = this.voiceprint.getNumOfAudioSegFiles();
        // Compare against the most recently registered segment, if any
        if (currentAudioFileNum > 0) {
            audioFilePaths.add(this.voiceprint.getAudioSegFile(currentAudioFileNum - 1).first);
        }
        // The new recording always goes last. With 2 registered segments the list is segment index
        // 1 then pathPair.first; with none it holds pathPair.first alone.
        audioFilePaths.add(this.pathPair.first);
        // The sample rate comes from the voiceprint's audio type, not from an audio source.
        boolean success = this.session.engine.nativeNvsl.startCheckConsistency(audioFilePaths, this.voiceprint.audioType.frequency, consistencyAudioListener);
        if (!success) {
            Logger.error(this, "Unable to start audio consistency check.");
            this.session.engine.storage.delete(this.pathPair.first);
            // The second path is optional, and a null one is skipped.
            if (this.pathPair.second != null) {
                this.session.engine.storage.delete(this.pathPair.second);
            }
            this.session._mainThreadHandler.post(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    ConsistencyCheckTask.this.session.notifyError(new NVSLError(NVSLError.INCONSISTENT_AUDIO));
                }
            });
            return;
        }
        // A null callback drops this notification.
        this.session._mainThreadHandler.post(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                if (ConsistencyCheckTask.this.callback != null) {
                    ConsistencyCheckTask.this.callback.onConsistencyCheckResult(ConsistencyCheckTask.this.voiceprint, ConsistencyCheckTask.this.pathPair);
                }
            }
        });
    }
}
