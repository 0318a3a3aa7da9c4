/*
 * Picks the native engine from the requested type and, when no worker handler is supplied, creates
 * and starts its own worker thread, stopping it in release().
 */
package com.ixnotec.dragon.toolkit.vocalizer;

import com.ixnotec.dragon.toolkit.oem.api.Factory;
import com.ixnotec.dragon.toolkit.oem.api.FileManager;
import com.ixnotec.dragon.toolkit.oem.api.NMTHandler;
import com.ixnotec.dragon.toolkit.oem.api.WorkerThread;
import com.ixnotec.dragon.toolkit.oem.api.internal.Preconditions;

/**
 * Implementation of AbstractVocalizer.
 * Unless a worker handler is given, the Vocalizer engine runs in a dedicated WorkerThread.
 * @hide
 */
final class ThreadedVocalizer extends AbstractVocalizer  {
    /**
     * Assigned from getWorkerThreadHandler during the superclass constructor, before this class's
     * field initializers run; it has no initializer, so adding one would overwrite that thread
     * reference with null.
     */
    private WorkerThread workerThread;

	/**
	 * Creates the vocalizer for the given engine.
	 *
	 * @param fileManager
	 */
	public ThreadedVocalizer(Vocalizer.Engine type ,FileManager fileManager){
		this(type,fileManager,null);
	}

	public ThreadedVocalizer(Vocalizer.Engine type ,FileManager fileManager, NMTHandler workerHandler){
		// Any engine type other than VOCALIZER_EXPRESSIVE gets the automotive implementation.
		super((type == Vocalizer.Engine.VOCALIZER_EXPRESSIVE ?
				new NativeVocalizerExpressiveImpl(fileManager) :
					new NativeVocalizerAutomotiveImpl(fileManager)), workerHandler);
        Preconditions.checkNotNull("fileManager", fileManager);
	}

	@Override
	public final void release() {
		super.release();

		if (workerThread != null) {
			workerThread.stop();
			workerThread = null;
		}

    }

	@Override
	protected final NMTHandler getWorkerThreadHandler(){
		workerThread = Factory.createWorkerThread("com.ixnotec.dragon.toolkit.vocalizer.VocalizerImpl");
		workerThread.start();
		return workerThread.getHandler();
	}
}
