package com.ixnotec.dragon.toolkit.elvis;

import com.ixnotec.dragon.toolkit.oem.api.Factory;
import com.ixnotec.dragon.toolkit.oem.api.FileManager;
import com.ixnotec.dragon.toolkit.oem.api.NMTHandler;
import com.ixnotec.dragon.toolkit.oem.api.WorkerThread;
import com.ixnotec.dragon.toolkit.oem.api.util.Preconditions;

/**
 * Recognizer backed by NativeElvisImpl. Instances created without a handler share one worker thread.
 */
final class NativeElvis extends ElvisRecognizerBase
{
  /**
   * Static state shared by every instance created without its own handler. It is read and written
   * only while holding the NativeElvis class lock.
   */
  private static WorkerThread workerThread = null;

  private static int instanceCount = 0;

  private boolean released;

  private final boolean ownsHandler;

  /**
   * Creates an NativeElvis instance using the specified FileManager.
   *
   * @param fileManager The file manager
   */
  public NativeElvis(FileManager fileManager)
  {
    this(fileManager, null);
  }

  /**
   * Creates an NativeElvis instance using the specified FileManager and NMTHandler
   *
   * @param fileManager The file manager
   * @param nmtHandler The handler to use, or null to use the shared worker thread.
   */
  public NativeElvis(FileManager fileManager, NMTHandler nmtHandler)
  {
    super(new NativeElvisImpl(fileManager), nmtHandler);
    // Runs after super(), so NativeElvisImpl has already been built with the argument by the time
    // this check runs.
    Preconditions.checkNotNull("fileManager", fileManager);
    this.ownsHandler = (nmtHandler == null);
  }

  // The shared worker thread is created on first use and counted per instance
  @Override
  protected final NMTHandler createHandler()
  {
    synchronized (NativeElvis.class) {
      if (workerThread == null) {
        WorkerThread thread = Factory.createWorkerThread("com.ixnotec.dragon.toolkit.elvis.ElvisRecognizerImpl");
        thread.start();
        workerThread = thread;
      }

      // Counted once per call. release() decrements only for instances that own their handler, and
      // the thread stops when that count reaches 0.
      instanceCount += 1;
      return workerThread.getHandler();
    }
  }

  @Override
  public final void release()
  {
    // The released flag keeps a second release() from lowering the shared count twice.
    if (!this.released) {
      this.released = true;
      super.release();

      // Instances given their own handler never touch the count or the shared thread.
      synchronized (NativeElvis.class) {
        if ((this.ownsHandler) && (--instanceCount == 0)) {
          workerThread.stop();
          workerThread = null;
        }
      }
    }
  }
}
