package com.ixnotec.dragon.toolkit.vocalizer;

import com.ixnotec.dragon.toolkit.audio.AudioChunk;
import com.ixnotec.dragon.toolkit.oem.api.Logger;

final class ChunkDeliveryTask implements Runnable {

	final SpeakChunkListener listener;
	final AudioChunk chunk;
	final boolean isLast;

	ChunkDeliveryTask(SpeakChunkListener listener, final AudioChunk chunk, final boolean isLast) {
		super();	
		this.listener = listener;
		this.chunk = chunk;
		this.isLast = isLast;
	}

	// Runs on the callback handler, so chunks are delivered in order with
	// the closing or canceling of the current source
	@Override
	public final void run() {
		// Chunks from a job that is no longer current, because it was cancelled or replaced, are
		// dropped.
		if (this.listener.task.source == this.listener.task.owner.currentSource) {
			if (this.listener.task.source.isCompleted()) {
				// The current TTS job has been completed, but it is still in queue, which should never happen
				Logger.error(this.listener.task.owner, "TTS job was completed, but still in queue!");
				// Clearing currentSource lets the next generateTts call start a new job.
				this.listener.task.owner.currentSource = null;
			}
			else {
				// A null chunk with isLast set only finishes the job.
				if (this.chunk != null) {
					this.listener.task.source.addChunk(this.chunk);
				}
				if (this.isLast) {
					new StringBuilder("Finished generating TTS for '").append(this.listener.task.source.text).append("'");
					this.listener.task.source.finish(true);
				}
			}
		}
	}
}
