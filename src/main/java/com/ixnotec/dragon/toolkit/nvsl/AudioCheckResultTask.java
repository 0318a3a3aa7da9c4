/*
 * Hands a finished audio check to the result listener on the session's main-thread handler.
 */
package com.ixnotec.dragon.toolkit.nvsl;

import com.ixnotec.dragon.toolkit.util.internal.Pair;

final class AudioCheckResultTask implements Runnable {
    final AudioCheckTask task;

    AudioCheckResultTask(AudioCheckTask task) {
        this.task = task;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.task.listener != null) {
            // The pair's second element is the noise output path only for a check run with noise,
            // otherwise null. A null listener drops the result.
            this.task.listener.onAudioCheckResult(this.task.voiceprint, new Pair<>(this.task.filePath, this.task.withNoise ? this.task.paths.writePath : null));
        }
    }
}
