/*
 * Called on the worker thread for each generated chunk; it may pause generation, then posts the
 * chunk to the callback handler.
 */
package com.ixnotec.dragon.toolkit.vocalizer;

import com.ixnotec.dragon.toolkit.audio.AudioChunk;
import com.ixnotec.dragon.toolkit.util.internal.ThreadUtils;

final class SpeakChunkListener implements NativeVocalizer.SpeakListener {

	final SpeakTask task;
	
	SpeakChunkListener(SpeakTask generate) {
		super();
		this.task = generate;
	}

	@Override
	public final void onNewChunk(final AudioChunk chunk, final boolean isLast) {
		
		// A negative bufferCount (-1) disables throttling; otherwise, e.g. a getChunksAvailable of
		// 7, bufferCount 5 and 200 ms chunks give a 400 ms sleep.
		if (task.source.bufferCount >= 0) {
			int availableMs = task.source.getChunksAvailable() - task.source.bufferCount;
			int chunkWaitTime = availableMs * task.source.chunkSizeMs;
			// Check if the vocalizer job needs to wait for chunks to be retrieved by client
			if (chunkWaitTime > 0) {
				new StringBuilder("Wait ").append(chunkWaitTime).append("ms before generating more audio...");
				ThreadUtils.sleep(chunkWaitTime);
			}
		}

		this.task.owner.callbackHandler.post(new ChunkDeliveryTask(this,chunk,isLast));

	}
}
