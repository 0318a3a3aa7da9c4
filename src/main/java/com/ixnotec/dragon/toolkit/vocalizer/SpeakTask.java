/*
 * Runs one TTS job on the worker thread, feeding audio from native speak to a SpeakChunkListener.
 */
package com.ixnotec.dragon.toolkit.vocalizer;

final class SpeakTask implements Runnable {
	
	final AbstractVocalizer owner;
	final TtsAudioSource source;

	SpeakTask(AbstractVocalizer owner, final TtsAudioSource source) {
		super();
		this.owner= owner;
		this.source = source;
	}
	
	@Override
	public final void run() {
		SpeakChunkListener speakListener = new SpeakChunkListener(this);
		boolean result = this.owner.nativeVocalizer.speak(this.source.text, this.source.ssml, this.source.speed, this.source.pitch, this.source.volume, this.source.chunkSizeMs, speakListener);
		if (!result) {
			// Notify the source that the job was canceled
			this.owner.callbackHandler.post(new Runnable() {
				@Override
				public final void run() {
					// Only the still-current source is canceled; one already removed by cancelTts
					// or finished is left alone.
					if (source == owner.currentSource) {
						source.cancel();
					}
				}
			});
		}
	}
}
