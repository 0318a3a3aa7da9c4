package com.ixnotec.dragon.toolkit.vocalizer;

import com.ixnotec.dragon.toolkit.audio.AudioType;
import com.ixnotec.dragon.toolkit.core.data.Data;
import com.ixnotec.dragon.toolkit.oem.api.Factory;
import com.ixnotec.dragon.toolkit.oem.api.Logger;
import com.ixnotec.dragon.toolkit.oem.api.NMTHandler;
import com.ixnotec.dragon.toolkit.oem.api.internal.Preconditions;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Internal base class for implementing the Vocalizer interface.
 * @hide 
 */
abstract class AbstractVocalizer extends Vocalizer {
	/*
	 * We have to make sure we're not calling into the native implementation from
	 * multiple threads simultaneously (especially load and cancel).
	 * To do this, we move all native operations onto a worker thread.
	 * The vocalizer parameters are set in the "external" thread.
	 */

    private boolean loaded;
	private boolean released;

	// Parameters passed to each new TTS job.
	private int ttsSpeed;
	private int ttsPitch;
	private int ttsVolume;

	/**
	 * Number of audio chunk buffers we allow in the speech queue
	 */
	private int audioChunkBufferCount;

	/**
	 * Requested audio chunk size in milliseconds
	 */
	private int audioChunkSize;

	// Queue manipulation is never done in the worker thread, so no synchronization needed
	private final LinkedList<TtsAudioSource> pendingSources;

	/**
	 * Handler of the worker thread
	 */
	private final NMTHandler workerHandler;

	/**
	 * Handler that runs callbacks to the client
	 */
	final NMTHandler callbackHandler;

	final NativeVocalizer nativeVocalizer;

	TtsAudioSource currentSource;
	AudioType audioType;

	/**
	 * If no handler is given, the subclass creates the worker thread from inside this constructor.
	 * That happens before the subclass's own field initializers run.
	 */
	AbstractVocalizer(NativeVocalizer nativeVocalizer,NMTHandler handler){
		super();

		this.nativeVocalizer = nativeVocalizer;

		// Set defaults for parameters
		this.released = false;
		this.ttsSpeed = 100;
		this.ttsPitch = 100;
		this.ttsVolume = 80;
		this.audioChunkBufferCount = 5;
		this.audioChunkSize = 200;
		this.audioType = AudioType.UNKNOWN;
		this.pendingSources = new LinkedList<TtsAudioSource>();

		this.callbackHandler = Factory.createNMTHandler();

		// We are using the Vocalizer worker thread
		if(handler == null){
			this.workerHandler = getWorkerThreadHandler();
		}
		// We are using the Client provided handler 
		else{
			this.workerHandler = handler;
		}
	
	}

	/**
	 * Called only from the constructor, and only when no worker handler was supplied.
	 */
	protected abstract NMTHandler getWorkerThreadHandler();

	@Override
    public List<VocalizerModelInfo> getAvailableModels(){
        // A model type of 0 disables the type filter below.
        return getAvailableModels(0);
    }
	
	@Override
	public final List<VocalizerModelInfo> getAvailableModels(int modelType) {
		// Construct the list of available models
		ArrayList<VocalizerModelInfo> ret;
		ArrayList<VocalizerModelJni> models = new ArrayList<VocalizerModelJni>();
		// On native failure this returns an empty list, never null. Models with an unknown voice,
		// or whose language name differs from the voice's language (ignoring case), are logged and
		// left out.
		if(nativeVocalizer.fetchAvailableModels(models)){
			ret = new ArrayList<VocalizerModelInfo>(models.size());
			for(VocalizerModelJni model : models) {
				if (modelType != 0 && modelType != model.modelType) {
					continue;
				}
				VocalizerVoice voice = VocalizerVoice.fromName(model.voiceName);
				if(voice == null) {
					Logger.warn(this, "Unable to find Vocalizer voice " + model.voiceName);
				} else if(!voice.language.name.equalsIgnoreCase(model.languageName)) {
					Logger.warn(this, "Language name " + model.languageName + " doesn't match " + voice.name + "'s language " + voice.language.name);
				} else {
					ret.add(new VocalizerModelInfo(voice, model.modelType, model.details));
				}
			}
		}else{
			Logger.error(this, "Unable to detect supported Vocalizer models");
			ret = new ArrayList<VocalizerModelInfo>();
		}
		return ret;
	}

	@Override
	public final List<VocalizerVoice> getAvailableVoices(final int modelType) {
        return getAvailableVoices(modelType, null);
	}

    @Override
    public final List<VocalizerVoice> getAvailableVoices(final int modelType, VocalizerLanguage filterLanguage) {
        // A null filter language accepts every voice. The ret.contains check keeps one entry per
        // voice even when several models share it.
        VocalizerVoice[] voices = (filterLanguage != null ? filterLanguage.voices : null);

        List<VocalizerModelInfo> models = getAvailableModels(modelType);
        List<VocalizerVoice> ret = new ArrayList<VocalizerVoice>(models.size());
        for(VocalizerModelInfo model : models){
            VocalizerVoice voice = model.voice;
            if(!ret.contains(voice)){
                boolean contains = voices == null;
                if(voices != null){
                    for(VocalizerVoice v : voices){
                        if(v != null && v.equals(voice)){
                            contains = true;
                            break;
                        }
                    }
                }
                if(contains){
                    ret.add(voice);
                }
            }
        }
        return ret;
    }

	@Override
	public final List<VocalizerLanguage> getAvailableLanguages(final int modelType) {
		// Construct the list of available languages
		List<VocalizerModelInfo> models = getAvailableModels(modelType);
		List<VocalizerLanguage> ret = new ArrayList<VocalizerLanguage>(models.size());
		for (VocalizerModelInfo model : models) {
			// Each language appears once, in the order its first model was listed.
			if (!ret.contains(model.voice.language)) {
				ret.add(model.voice.language);
			}
		}

		return ret;
	}

	// release(Listener) must be called from the caller thread.
	// we enqueue a job on the worker thread that cleans up the resources,
	// call any callback listener on the listener thread,
	// and release the instance on the caller thread. 
	@Override
    public void release(final Vocalizer.ReleaseListener listener) {
		// A second release fails this check.
		Preconditions.checkState(this, !this.released);
		// Cancel must run before released is set, because cancelTts checks the same state.
		this.cancelTts(); // Cancels the current and the pending TTS jobs.
		this.released = true; // This instance is no more valid. Do not call anything on this instance from this thread.

		// destroy is queued behind any load or speak tasks already posted to the worker handler.
		this.workerHandler.post(new Runnable() {
			@Override
			public final void run() {
				// Destroy vocalizer in worker thread
				nativeVocalizer.destroy();

				if(listener != null){
					// get the listener result and call the listener method in the caller thread
					callbackHandler.post(new Runnable() {
						@Override
						public final void run() {
							listener.onReleased(AbstractVocalizer.this);
						}
					});
				}
			}
		});
	}

	@Override
    public void release() {
		// ThreadedVocalizer overrides only this overload to also stop its own worker thread.
		Preconditions.checkState(this, !this.released);
		this.release((Vocalizer.ReleaseListener)null);
	}

	// load(Listener) runs the native load on the worker thread and reports back on the callback handler.
	@Override
    public void load(VocalizerConfig config, Vocalizer.LoadListener l){
        Preconditions.checkNotNull("config", config);
        Preconditions.checkState(this, !this.released);

		// Set before the native load runs, so generateTts is accepted at once. Its speak task is
		// posted after the LoadTask on the same handler.
		this.loaded = true;
		
		// Set the output audio type
		AudioType.Encoding audioEncoding = AudioType.Encoding.PCM_16;
		int sampleRate;
		// config.sampleRate is in kHz, e.g. 11 maps to 11025 Hz. Any other value falls back to
		// 22050. The native load still receives the raw config value.
		switch (config.sampleRate) {
		case 8:
			sampleRate = 8000;
			break;
		case 11:
			sampleRate = 11025;
			break;
		case 16:
			sampleRate = 16000;
			break;
		case 22:
			sampleRate = 22050;
			break;
		default:
			sampleRate = 22050;
			break;
		}
		// Fixed here on the calling thread, not from the native load result. Chunk sample counts
		// for new jobs are derived from it.
		this.audioType = new AudioType(audioEncoding, sampleRate);

		this.workerHandler.post(new LoadTask(this,config,l));
	}
	
	// Simply calls load
	@Override
    public void load(VocalizerConfig config) {
		this.load(config,null);
	}

	@Override
    public void setTtsSpeed(int speed) {
		Preconditions.checkState(this, !this.released);
		// Speed is kept in [50, 400]. Like pitch and volume, it is copied into each job at
		// creation, so running jobs keep their old values.
		if (speed < 50) {
			speed = 50;
		} 
		else if (speed > 400) {
			speed = 400;
		}
		this.ttsSpeed = speed;
	}

	@Override
    public void setTtsPitch(int pitch) {
		Preconditions.checkState(this, !this.released);
		// Pitch is kept in [50, 200].
		if (pitch < 50) {
			pitch = 50;
		} 
		else if (pitch > 200) {
			pitch = 200;
		}
		this.ttsPitch = pitch;
	}
	
	@Override
    public void setTtsVolume(int volume) {
		Preconditions.checkState(this, !this.released);
		// Volume is kept in [0, 100].
		if (volume < 0) {
			volume = 0;
		} 
		else if (volume > 100) {
			volume = 100;
		}
		this.ttsVolume = volume;
	}

	@Override
    public void setAudioChunkSize(int audioChunkSize) {
		Preconditions.checkState(this, !this.released);
		// Chunks are at least 20 ms, with no upper bound.
		if (audioChunkSize < 20) {
			audioChunkSize = 20;
		} 
		this.audioChunkSize = audioChunkSize;
	}

	@Override
    public void setAudioChunkBufferCount(int numBuffers) {
		Preconditions.checkState(this, !this.released);
		// 0 becomes 1 and anything below -1 becomes -1. A negative count turns off the wait in
		// SpeakChunkListener.
		if (numBuffers == 0) {
			numBuffers = 1;
		}
		if (numBuffers < -1) {
			numBuffers = -1;
		}
		this.audioChunkBufferCount = numBuffers;
	}

	@Override
    public TtsAudioSource generateTts(final String text, Vocalizer.TtsListener listener, Object listenerContext) {
		Preconditions.checkNotNull("text",text);

		Data.Dictionary dictionary = new Data.Dictionary();
		dictionary.put("tts_input", text);
		dictionary.put("tts_type", "text");
		return this.generateTts(dictionary, listener, listenerContext);
	}

	// generateTts just enqueues the TtsAudioSource
	// and starts the job if a job isn't currently being generated.
	@Override
    public TtsAudioSource generateTts(Data.Dictionary param, Vocalizer.TtsListener listener, Object listenerContext){
		Preconditions.checkNotNull("param",param);
		Preconditions.checkState(this, !this.released);
        Preconditions.checkState(this, this.loaded);
		
		// Only a tts_type of "ssml" marks the input as SSML. Any other type is spoken as plain
		// text.
		final TtsAudioSource ttsSource = new TtsAudioSource(
                this,
                param.getString("tts_input").value,
                (param.getString("tts_type").value.equals("ssml") ? true : false),
                this.ttsSpeed,
                this.ttsPitch,
                this.ttsVolume,
                this.audioChunkSize,
                this.audioType.getSampleCount(this.audioChunkSize),
                this.audioChunkBufferCount,
                new TtsAudioSource.DoneListener() {
    
                    @Override
                    public final void onDone(TtsAudioSource source) {
                        // Only the running job stops the native engine and starts the next. A
                        // queued job that finishes early is just dropped from the queue.
                        if (currentSource == source) {
                            currentSource = null;
                            nativeVocalizer.stop();
                            startNextTts();
                        }
                        else {
                            pendingSources.remove(source);
                        }
                    }
                },
                listener,
                listenerContext);

		this.pendingSources.add(ttsSource);
		// At most one job runs at a time. Later jobs wait in pendingSources.
		if (this.currentSource == null) {
			startNextTts();
		}

		return ttsSource;
	}

	@Override
    public void cancelTts() {
		Preconditions.checkState(this, !this.released);
		new StringBuilder("Canceling ").append(this.pendingSources.size() + (this.currentSource!= null ? 1 : 0)).append(" TTS jobs");
		ArrayList<TtsAudioSource> cancelList = new ArrayList<TtsAudioSource>(this.pendingSources.size() + 1);
		// currentSource and the queue are cleared before the jobs are cancelled. A DoneListener
		// call caused by cancel then takes the remove branch and starts no new job.
		if (this.currentSource != null) {
			cancelList.add(this.currentSource);
			this.currentSource = null;
			this.nativeVocalizer.stop();
		}
		cancelList.addAll(this.pendingSources);
		this.pendingSources.clear();
		for (TtsAudioSource src : cancelList) {
			src.cancel();
		}
	}

	// Same scheme as the load job.
	@Override
    public void loadResource(final String fileName, final String fileType, final Vocalizer.ResourceLoadListener listener){
		Preconditions.checkState(this, !this.released);
		Preconditions.checkStringArgument("fileName",fileName);
		Preconditions.checkStringArgument("mimeType",fileType);

		this.workerHandler.post(
				new Runnable() {
					@Override
					public final void run() {
						// Load file in the worker thread
						final boolean success = nativeVocalizer.loadResource(fileName,fileType);

						callbackHandler.post(
								new Runnable() {
									@Override
									public final void run() {
										// Call the listener in the caller handler thread
										if(listener != null){
											listener.onLoaded(AbstractVocalizer.this,success);
										}
									}
								}
								);
					}});}

	// Same scheme as loadResource.
	@Override
    public void releaseResource(final String fileName, final Vocalizer.ResourceReleaseListener listener){
		Preconditions.checkState(this, !this.released);
		Preconditions.checkStringArgument("fileName",fileName);

		this.workerHandler.post(
				new Runnable() {
					@Override
					public final void run() {
						// Release file in the worker thread
						nativeVocalizer.releaseResource(fileName);

						// Call the listener in the caller handler thread
						callbackHandler.post(
								new Runnable() {
									@Override
									public final void run() {
										if(listener != null){
											listener.onReleased(AbstractVocalizer.this);
										}
									}
								}
								);
					}
				}
				);
	}

	@Override
    public void enableVerboseAndroidLogging(boolean enable) {
		// Called directly on the calling thread, not posted to the worker handler.
		this.nativeVocalizer.enableVerboseAndroidLogging(enable);
	}
	
	@Override
	public AudioType getAudioType() {
		return this.audioType;
	}

	// Starts the next pending TTS job; its audio is generated on the worker thread.
	private void startNextTts() {
		// The break means at most one job is started per call.
		while (!this.pendingSources.isEmpty()) {
			// currentSource is set before the SpeakTask is posted, so a generateTts call in
			// between only queues its job.
			this.currentSource = this.pendingSources.removeFirst();
			new StringBuilder("Generating TTS for '").append(this.currentSource.text).append("'");
			this.currentSource.start();
			final TtsAudioSource source = this.currentSource;
			this.workerHandler.post(new SpeakTask(this,source));
			break;
		}
	}
}
