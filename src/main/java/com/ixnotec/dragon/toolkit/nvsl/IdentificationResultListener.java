/*
 * Receives a native identification result and converts it into an NVSLResult with the task's
 * speaker id, on the thread that delivers it. It then posts IdentificationResultTask with that
 * result to the session's main-thread handler.
 */
package com.ixnotec.dragon.toolkit.nvsl;

final class IdentificationResultListener implements NativeNVSL.NVSLResultListener {
    final IdentificationTask task;

    IdentificationResultListener(IdentificationTask task) {
        this.task = task;
    }

    @Override // com.ixnotec.dragon.toolkit.nvsl.NativeNVSL.NVSLResultListener
    public final void onIdentificationResult(ResultJni resultJni) {
        NVSLResult createNVSLResult = resultJni.createNVSLResult(this.task.speakerId);
        this.task.session._mainThreadHandler.post(new IdentificationResultTask(this, createNVSLResult));
    }
}
