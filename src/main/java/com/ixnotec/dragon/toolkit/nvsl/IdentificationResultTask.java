package com.ixnotec.dragon.toolkit.nvsl;

/**
 * Delivers an identification result on the main thread, if its session is still current. A
 * result with no speaker and no language is an identification failure.
 */
final class IdentificationResultTask implements Runnable {
    final IdentificationResultListener listener;
    final NVSLResult result;

    IdentificationResultTask(IdentificationResultListener listener, NVSLResult result) {
        this.listener = listener;
        this.result = result;
    }

    @Override // java.lang.Runnable
    public final void run() {
        NVSLEngine.VoiceprintSession session = this.listener.task.session;
        if (!session.isCurrent()) {
            return;
        }
        if (this.result == null) {
            session.notifyError(new NVSLError(NVSLError.IDENTIFICATION_FAILED));
            return;
        }
        session.setStopped(true);
        session.engine.currentSession = null;
        session.disconnectAudioSource();
        if (session.identificationListener != null) {
            session.identificationListener.onIdentified(this.result);
        }
    }
}
