package com.ixnotec.dragon.toolkit.elvis;

/**
 * Stops the session at most once; the stopped flag turns any later run into a no-op.
 */
final class ElvisRecognizerBase$Session$5 implements Runnable
{
  final ElvisRecognizerBase.Session this$1;
  final boolean val$cancel;

  ElvisRecognizerBase$Session$5(ElvisRecognizerBase.Session session, boolean cancel)
  {
    this.this$1 = session;
    this.val$cancel = cancel;
  }

  @Override
  public final void run()
  {
    ElvisAdaptationResult result = null;

    if (!this.this$1.stopped) {
      boolean success = true;
      if ((this.this$1.type == ElvisRecognizerBase.SessionType.RECOGNITION) || (this.this$1.type == ElvisRecognizerBase.SessionType.ADAPTATION))
        success = this.this$1.this$0.engine.setAdaptationEnabled(this.val$cancel);
      else if (this.this$1.type == ElvisRecognizerBase.SessionType.ENDPOINTING) {
        success = this.this$1.this$0.engine.isEndpointed();
      }

      // Set before recognition runs, so a stop request arriving later is skipped.
      this.this$1.stopped = true;

      ElvisResult recoResult = null;
      // A recognition result is produced only for a recognition session that was not cancelled and
      // whose engine call succeeded.
      if ((!this.val$cancel) && (success) && (this.this$1.type == ElvisRecognizerBase.SessionType.RECOGNITION)) {
        recoResult = this.this$1.this$0.engine.recognize(this.this$1.grammar);
      }

      if (this.this$1.type == ElvisRecognizerBase.SessionType.WAKEUP)
        this.this$1.this$0.engine.hasGrammar(this.this$1.this$0.grammarName);
      else {
        if ((!this.val$cancel) && (success) && (this.this$1.type == ElvisRecognizerBase.SessionType.ADAPTATION)) {
          result = this.this$1.this$0.engine.getAdaptationResult();

          if ((result.getStatus()) && (this.this$1.saveAdaptation) && (!this.this$1.this$0.engine.setGrammarEnabled(this.this$1.this$0.grammarName, false)))
          {
            // A successful adaptation is reported as failed if saving was requested and the
            // grammar could not be disabled. The misc logging is kept.
            result = new ElvisAdaptationResult(false, result.getMiscLogging());
          }
        }

        this.this$1.this$0.engine.stopRecording();

      }

      ElvisRecognizerBase.access$8200(this.this$1.this$0);

      // Results are delivered on the main thread unless the session was cancelled
      if (!this.val$cancel)
        this.this$1._mainThreadHandler.post(new ElvisRecognizerBase$Session$5$1(this, result, recoResult));
    }
  }
}
