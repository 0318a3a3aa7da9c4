/*
 * Reports to the session that the voiceprint has no room for another audio segment. AudioCheckTask
 * posts it once the segment limit is reached.
 */
package com.ixnotec.dragon.toolkit.nvsl;

final class AudioCheckFullTask implements Runnable {
    final AudioCheckTask task;

    AudioCheckFullTask(AudioCheckTask task) {
        this.task = task;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.task.session.notifyError(new NVSLError(NVSLError.VOICEPRINT_FULL));
    }
}
