package com.ixnotec.dragon.toolkit.elvis;

final class ElvisRecognizerBase$Session$6$3 implements Runnable
{
  final ElvisRecognizerBase$Session$6 this$2;
  final float val$energy;
  final boolean val$endpointed;

  ElvisRecognizerBase$Session$6$3(ElvisRecognizerBase$Session$6 outer, float energy, boolean endpointed)
  {
    this.this$2 = outer;
    this.val$energy = energy;
    this.val$endpointed = endpointed;
  }

  @Override
  public final void run()
  {
    // Reports energy only while this session is current, so levels from a replaced session never
    // reach the listener.
    if ((this.this$2.this$1.this$0.currentSession == this.this$2.this$1) && (this.this$2.this$1.energyListener != null))
      this.this$2.this$1.energyListener.onEnergyLevelAvailable(this.val$energy, this.val$endpointed);
  }
}
