/*
 * An engine whose handler comes from one worker thread, held in a static field and reused by every
 * instance, alongside a static count of instances. createHandler starts the thread when none
 * exists and raises the count. release lowers the count only for instances built without a
 * handler, and stops and clears the thread when the count reaches zero.
 */
package com.ixnotec.dragon.toolkit.nvsl;

import com.ixnotec.dragon.toolkit.oem.api.Factory;
import com.ixnotec.dragon.toolkit.oem.api.FileManager;
import com.ixnotec.dragon.toolkit.oem.api.NMTHandler;
import com.ixnotec.dragon.toolkit.oem.api.WorkerThread;
import com.ixnotec.dragon.toolkit.oem.api.util.Preconditions;

final class SharedThreadNvsl extends NVSLEngine {
    // Worker thread shared by all instances; stopped when the last owning instance is released
    private static WorkerThread workerThread;
    private final boolean ownsWorker;
    private boolean released;

    public SharedThreadNvsl(FileManager fileManager) {
        this(fileManager, null);
    }

    public SharedThreadNvsl(FileManager fileManager, NMTHandler handler) {
        super(fileManager, handler);
        Preconditions.checkNotNull("fileManager", fileManager);
        // An instance owns the worker only when no handler was supplied, so only those instances
        // lower the count on release.
        this.ownsWorker = handler == null;
    }

    @Override // com.ixnotec.dragon.toolkit.nvsl.NVSLEngine
    protected final NMTHandler createHandler() {
        if (workerThread == null) {
            WorkerThread thread = Factory.createWorkerThread("com.ixnotec.dragon.toolkit.nvsl.NVSLIdentifierImpl");
            thread.start();
            workerThread = thread;
        }
        instanceCount++;
        return workerThread.getHandler();
    }

    @Override // com.ixnotec.dragon.toolkit.nvsl.NVSLEngine, com.ixnotec.dragon.toolkit.nvsl.NVSLIdentifier
    public final void release() {
        // The released flag turns a second release into a no-op, so each instance lowers the count
        // at most once.
        if (!this.released) {
            this.released = true;
            super.release();
            if (this.ownsWorker) {
                instanceCount--;
                if (instanceCount == 0) {
                    workerThread.stop();
                    workerThread = null;
                }
            }
        }
    }

    private static int instanceCount = 0;
}
