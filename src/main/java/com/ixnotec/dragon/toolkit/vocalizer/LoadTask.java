/*
 * Loads the native engine on the worker thread with the config's language, voice, raw sample-rate
 * code and model type, then reports the result to the optional listener on the callback handler.
 */
package com.ixnotec.dragon.toolkit.vocalizer;

import com.ixnotec.dragon.toolkit.audio.AudioType;

final class LoadTask implements Runnable {

	final VocalizerConfig config;
	final Vocalizer.LoadListener listener;
	final AbstractVocalizer owner;

	LoadTask(AbstractVocalizer owner, VocalizerConfig config, Vocalizer.LoadListener listener ) {
		super();
		this.owner = owner;
		this.config = config;
		this.listener = listener;
	}

	@Override
	public final void run() {
		final AudioType audioType = this.owner.nativeVocalizer
				.load(this.config.language, this.config.voice, this.config.sampleRate, this.config.modelType);

		this.owner.callbackHandler.post(
                new Runnable() {@
                	Override
                	public final void run() { 
                		if (listener != null) { 
                			// Success means the engine returned any audio type other than UNKNOWN.
                			listener.onLoaded(owner, (audioType != AudioType.UNKNOWN)); 
                		} 
                	} 
                });
	}
}
