package com.ixnotec.dragon.toolkit.elvis;

final class ElvisRecognizerBase$Session$6$2 implements Runnable
{
  final ElvisRecognizerBase$Session$6 this$2;
  final ElvisResult val$recoResult;

  ElvisRecognizerBase$Session$6$2(ElvisRecognizerBase$Session$6 outer, ElvisResult recoResult)
  {
    this.this$2 = outer;
    this.val$recoResult = recoResult;
  }

  @Override
  public final void run()
  {
    // Delivers the result only if this session is still current, so a replaced session's result is
    // dropped.
    if ((this.this$2.this$1.this$0.currentSession == this.this$2.this$1) && (this.this$2.this$1.resultListener != null))
      this.this$2.this$1.resultListener.onResult(this.val$recoResult);
  }
}
