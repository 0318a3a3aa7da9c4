package com.midarix.optimum2.search;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.midarix.optimum2.asynctasks.SearchTask;
import com.midarix.optimum2.common.BaseActivity;
import com.midarix.optimum2.domain.FontTypeEnum;
import com.midarix.optimum2.domain.InitialCheckConstants;
import com.midarix.optimum2.domain.LoginConstants;
import com.midarix.optimum2.moreinfo.MoreInfoDismissListener;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.utility.OmnitureData;
import com.midarix.optimum2.utility.Utils;
import com.midarix.unity.android.OptimumApplication;
import com.ixnotec.dragon.toolkit.audio.AudioChunk;
import com.ixnotec.dragon.toolkit.audio.AudioSource;
import com.ixnotec.dragon.toolkit.audio.AudioType;
import com.ixnotec.dragon.toolkit.audio.SpeechDetectionListener;
import com.ixnotec.dragon.toolkit.audio.pipes.ConverterPipe;
import com.ixnotec.dragon.toolkit.audio.pipes.EndPointerPipe;
import com.ixnotec.dragon.toolkit.audio.pipes.SpeexDecoderPipe;
import com.ixnotec.dragon.toolkit.audio.pipes.SpeexEncoderPipe;
import com.ixnotec.dragon.toolkit.audio.sinks.PlayerSink;
import com.ixnotec.dragon.toolkit.audio.sinks.SpeakerPlayerSink;
import com.ixnotec.dragon.toolkit.audio.sources.MicrophoneRecorderSource;
import com.ixnotec.dragon.toolkit.audio.sources.RecorderSource;
import com.ixnotec.dragon.toolkit.cloudservices.CloudConfig;
import com.ixnotec.dragon.toolkit.cloudservices.CloudServices;
import com.ixnotec.dragon.toolkit.cloudservices.DictionaryParam;
import com.ixnotec.dragon.toolkit.cloudservices.TransactionError;
import com.ixnotec.dragon.toolkit.cloudservices.recognizer.CloudRecognitionError;
import com.ixnotec.dragon.toolkit.cloudservices.recognizer.CloudRecognitionResult;
import com.ixnotec.dragon.toolkit.cloudservices.recognizer.CloudRecognizer;
import com.ixnotec.dragon.toolkit.cloudservices.recognizer.RecogSpec;
import com.ixnotec.dragon.toolkit.cloudservices.vocalizer.CloudVocalizer;
import com.ixnotec.dragon.toolkit.cloudservices.vocalizer.TtsSpec;
import com.ixnotec.dragon.toolkit.core.calllog.CalllogManager;
import com.ixnotec.dragon.toolkit.core.calllog.CalllogSender;
import com.ixnotec.dragon.toolkit.core.calllog.SessionEvent;
import com.ixnotec.dragon.toolkit.core.calllog.SessionEventBuilder;
import com.ixnotec.dragon.toolkit.core.data.Data;
import com.ixnotec.dragon.toolkit.oem.api.Logger;
import com.ixnotec.dragon.toolkit.util.Factory2;
import com.zentano.unity.mobile.R;
import java.util.ArrayList;
import java.util.List;

/**
 * Search screen that also runs voice search: microphone audio is Speex-encoded, end-pointed and
 * streamed to a cloud recognizer, and failures are spoken back through a cloud vocalizer.
 */
public class SearchScreen extends BaseActivity implements MoreInfoDismissListener,
		SearchTask.SearchTaskListener, View.OnTouchListener,
		CloudServices.CloudServicesListener, SpeechDetectionListener {
 

	private final String TAG = SearchScreen.class.getSimpleName();
	private boolean isVoiceStarted;
	public static boolean isVoiceSearch;
	boolean receivedVoice;
	private boolean cancelListenerManualFlag;
	
	private SessionEvent voiceAppSessionLeadEvent;
	private CalllogSender voiceCalllogSender;
	private CalllogManager voiceCalllogManager;

	private RecorderSource<AudioChunk> voiceRecorder;

	private ConverterPipe<AudioChunk, AudioChunk> voiceEncoder;

	private View voiceListenPopupView;
	private TextView cancelListenButton;

	private AudioType audioType;
	private EndPointerPipe voiceEndPointerPipe;

	private CloudRecognizer voiceCloudRecognizer;
	private CloudServices voiceCloudServices;

	private CloudVocalizer voiceVocalizer;
	private CloudServices voiceCloudServicesVocalizer;

	private ConverterPipe<AudioChunk, AudioChunk> voiceDecoder;
	private PlayerSink voicePlayer;
	private AudioType voiceAudioTypePlayback;
	private CountDownTimer countTimer;

	private boolean isActive;
	
	private static String unEllipseizedText = "";
	private static boolean editTextNotChangedToEllipsize = true;
	private EditText searchEditText;
	private float density;
	private float VOICE_CANCEL;
	private Context applicationContext;
	/**
	 * Set when the 5-second timer gives up, so that the recognizer error caused by its own cancel
	 * shows no alert and plays no TTS.
	 */
	private boolean voiceSearchAutoCancelled;

	/**
	 * Initialize Listening To Voice.
	 * 
	 */
	private void startVoiceSearch() {
		receivedVoice = false;
		voiceListenPopupView.setVisibility(View.VISIBLE);
		//Omniture PageView call for Search Voice Page
		OmnitureData.send(OmnitureData.PageNameEnum.SearchMicrophoneListenerOverlay, applicationContext, OptimumApplication.getInstance());
		// Releases any recorder and encoder left from a previous attempt before new ones are built
		// below.
		clearUpVoice();
		
		// The microphone frame animation starts 100 ms after the overlay is made visible rather
		// than in the same pass.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
		//this changes the background to the animation set up in xml for the microphone
		ImageView ivLoader = (ImageView) findViewById(R.id.voicelistenanimation);
		ivLoader.setBackgroundResource(R.anim.voice_listen_animator);
		AnimationDrawable frameAnimation = (AnimationDrawable) ivLoader
				.getBackground();
		//this is the animation. It uses Imageviews from getting the images you wish to animate.
		frameAnimation.start();
			}
		}, 100);
		Utils.returnView(cancelListenButton, FontTypeEnum.HELVETICA_67_MEDIUM, "", 2, LoginConstants.calculateFontSize(VOICE_CANCEL, density), applicationContext);
		voiceListenPopupView.setOnClickListener(null);

		// Pipeline order is recorder, then encoder, then end pointer; the recognizer reads from
		// the end pointer, which also reports start and end of speech to this activity.
		voiceRecorder = new MicrophoneRecorderSource(AudioType.PCM_16k);
		voiceEncoder = new SpeexEncoderPipe();
		voiceEncoder.connectAudioSource(voiceRecorder);
		voiceEndPointerPipe = new EndPointerPipe(this);
		voiceEndPointerPipe.connectAudioSource(voiceEncoder);
		voiceRecorder.startRecording();

		// 5 seconds
		countTimer = new CountDownTimer(5000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				// if we have a voice
				if (receivedVoice) {
					// cancel out because we are not going to need this timer
					// any more
					countTimer.cancel();
				}
			}

			@Override
			public void onFinish() {
				// if we don't have a voice
				if (!receivedVoice) {
					voiceListenPopupView.setVisibility(View.GONE);
					if (voiceRecorder != null)
						voiceRecorder.stopRecording();
					if (voiceEncoder != null) {
						voiceEncoder.disconnectAudioSource();
						voiceEncoder.release();
						voiceEncoder = null;
					}

					// Must be set before cancel(), because the cancel makes the recognizer's
					// onError run and that handler checks this flag.
					voiceSearchAutoCancelled = true;
					voiceCloudRecognizer.cancel();

					if (voiceAppSessionLeadEvent != null) {
						SessionEventBuilder eventBuilder = voiceAppSessionLeadEvent
								.createChildEventBuilder("cloud recognition");
						eventBuilder.putString("cancel",
								"recognition canceled");
						eventBuilder.commit();
					}
					voiceCalllogManager.flushCalllogData();
					isVoiceStarted = true;
				}
			}
		};
		countTimer.start();

		voiceCloudRecognizer.startRecognition(createVoiceRecogSpec(),
				voiceEndPointerPipe, new CloudRecognizer.Listener() {

					@Override
					public void onTransactionIdGenerated(
							String transactionId) {

					}

					@Override
					public void onResult(CloudRecognitionResult result) {

						String topResult = parseVoiceSearchResults(result);
						editTextNotChangedToEllipsize = true;
						// A null result means the response had no transcriptions and no prompt.
						if (topResult != null) {
							// The stored unellipsized text is cleared before the new text is set,
							// so the old query is not carried over.
							unEllipseizedText = "";
							searchEditText.setText(topResult);
						} else {
							displayAlertMessage(getResources().getString(R.string.voice_feature_not_available));
							generateGenericTTS(InitialCheckConstants.vsUnableToUnderstand);
							isVoiceSearch = false;
						}

					}

					@Override
					public void onError(CloudRecognitionError error) {
						isVoiceSearch = false;
						// Either flag marks the error as an expected cancel. Both are cleared
						// here, so only the one error that follows a cancel is silenced.
						if (!voiceSearchAutoCancelled && !cancelListenerManualFlag) {
							generateGenericTTS(InitialCheckConstants.vsUnableToUnderstand);
							displayAlertMessage(getResources().getString(R.string.voice_feature_not_available));
						} else {
							voiceSearchAutoCancelled = false;
							cancelListenerManualFlag = false;
						}

					}

				});
		if (voiceAppSessionLeadEvent != null) {
			SessionEventBuilder eventBuilder = voiceAppSessionLeadEvent
					.createChildEventBuilder("cloud recognition");
			eventBuilder.putString("start", "recognition started");
			eventBuilder.commit();
		}

	}

	/**
	 * Every step checks for null, so this can run when nothing is recording. It logs a cancel
	 * event and flushes the calllog even then.
	 */
	public void clearUpVoice() {
		// stop recording if we have a voice recorder
		if (voiceRecorder != null) {
			voiceRecorder.stopRecording();
		}
		voiceRecorder = null;

		// release the encoding pipe if we have one
		if (voiceEncoder != null) {
			voiceEncoder.disconnectAudioSource();
			voiceEncoder.release();
		}
		voiceEncoder = null;

		// log the cancel on the session event
		if (voiceAppSessionLeadEvent != null) {
			SessionEventBuilder eventBuilder = voiceAppSessionLeadEvent
					.createChildEventBuilder("cloud recognition");
			eventBuilder.putString("cancel", "recognition canceled");
			eventBuilder.commit();
		}
		if (voiceCalllogManager != null) {
			voiceCalllogManager.flushCalllogData();
		}

	}

	/**
	 * Builds a fixed recognition request: the dictation type and language, plus a REQUEST_INFO
	 * block with start and end at 0 and empty text.
	 */
	private RecogSpec createVoiceRecogSpec() {

		Data.Dictionary settings = new Data.Dictionary();
		settings.put("dictation_type", "DTV");
		settings.put("dictation_language",
				"eng-USA");

		RecogSpec retRecogSpec = new RecogSpec("NVC_ASR_CMD", settings,
				"AUDIO_INFO");

		Data.Dictionary requestInfo = new Data.Dictionary();
		requestInfo.put("start", 0);
		requestInfo.put("end", 0);
		requestInfo.put("text", "");
		requestInfo.put("intermediate_response_mode",
				"UtteranceDetectionWithCompleteRecognition");
		requestInfo.put("utterance_detection_silence_duration", "Conservative");

		DictionaryParam dp = new DictionaryParam("REQUEST_INFO", requestInfo);
		retRecogSpec.addParam(dp);

		return retRecogSpec;
	}

	/**
	 * The first transcription wins over the prompt. For transcriptions ["news", "nuse"] it returns
	 * "news". With none, the prompt is returned unchanged and may be null.
	 */
	private String parseVoiceSearchResults(CloudRecognitionResult cloudResult) {

		Data.Dictionary processedResult = cloudResult.getDictionary();

		Logger.debug(this, processedResult.toString());

		String prompt = processedResult.getString("prompt").value;
		Data.Sequence transcriptions = processedResult.getSequence("transcriptions");
		int len = transcriptions.size();
		ArrayList<String> sentences = new ArrayList<String>();

		for (int i = 0; i < len; i++) {
			com.ixnotec.dragon.toolkit.core.data.Data.String text = transcriptions.getString(i);
			sentences.add(text.value);
		}

		if (len != 0) {
			prompt = sentences.get(0);
		}

		return prompt;
	}

	private void reCreateCloudRecognizer() {
		if (voiceCloudRecognizer != null) {
			voiceCloudRecognizer.cancel();
			voiceCloudRecognizer = null;

		}

		if (voiceCloudServices != null) {
			voiceCloudServices.release();
			voiceCloudServices = null;
		}
		// When isActive is already true, the recognizer is not built here. onReleaseCompleted
		// builds it after the old services finish releasing.
		if(!isActive) {
			isActive = true;
			createCloudRecognizer();
		}
	}

	private void createCloudRecognizer() {
		Logger.debug(this,"SERVER: " + SearchScreenCommon.Host + ":" + SearchScreenCommon.Port1);
		// The same audio type is passed for both recording and playback.
		voiceCloudServices = CloudServices.createCloudServices(
				Factory2.createNMTContextAndroid(this), new CloudConfig.Builder(
						SearchScreenCommon.Host, SearchScreenCommon.Port1,
						SearchScreenCommon.NMAID, SearchScreenCommon.AppKey,
						audioType, audioType, true).setSslSettings(false,
						"*.nuancemobility.net",null).build());
		voiceCloudServices.setCloudServicesListener(this);
		voiceCalllogManager = new CalllogManager();
		voiceCloudServices.activateCalllogManager(voiceCalllogManager);
		voiceCalllogSender = voiceCalllogManager
				.createCalllogSender(new CalllogSender.SenderListener() {

					@Override
					public void succeeded(byte[] data) {

					}

					@Override
					public void failed(short errorCode, byte[] data) {

					}
				});
		// Each batch of generated calllog data is forwarded straight to the sender.
		voiceCalllogManager
				.registerCalllogDataListener(new CalllogManager.CalllogDataListener() {

					@Override
					public void calllogDataGenerated(byte[] calllogData,
							List<String> transactionsIds,boolean isFlushed) {
						voiceCalllogSender.send(calllogData);

					}

					@Override
					public void calllogDataGenerated2(byte[] calllogData,
							List<String> transactionsIds,boolean flush) {
						
					}
				});
		SessionEventBuilder appSessionEventBuilder = voiceCalllogManager
				.logAppEvent("SampleAppEvent", "2.0");
		// When no builder is returned, the lead event stays null and every child event below is
		// skipped.
		if (appSessionEventBuilder != null) {
			voiceAppSessionLeadEvent = appSessionEventBuilder.commit();
		}
		voiceCloudRecognizer = new CloudRecognizer(voiceCloudServices);

	}

	/**
	 * Unlike the recognizer, the vocalizer is always rebuilt at once, after the old one is
	 * cancelled and its services released.
	 */
	private void reCreateCloudVocalizer() {
		if (voiceVocalizer != null) {
			voiceVocalizer.cancel();
			voiceVocalizer = null;
		}

		if (voiceCloudServicesVocalizer != null) {
			voiceCloudServicesVocalizer.release();
			voiceCloudServicesVocalizer = null;
		}
		voiceCloudServicesVocalizer = CloudServices.createCloudServices(
				Factory2.createNMTContextAndroid(this), new CloudConfig.Builder(
						SearchScreenCommon.Host, SearchScreenCommon.Port1,
						SearchScreenCommon.NMAID, SearchScreenCommon.AppKey, audioType,
						audioType, true).setSslSettings(false,
						"*.nuancemobility.net",null).build());

		voiceVocalizer = new CloudVocalizer(voiceCloudServicesVocalizer);

	}

	private void generateTts(TtsSpec ttsSpec) {
		AudioSource<AudioChunk> audioSource = voiceVocalizer.generateTts(
				ttsSpec, new CloudVocalizer.Listener() {

					@Override
					public void onSuccess() {
						Logger.info(SearchScreen.this, "TTS success.");
					}

					@Override
					public void onProcessingStarted() {

					}

					@Override
					public void onError(TransactionError error) {
						Logger.info(SearchScreen.this, "TTS error ["
								+ error.getErrorText() + "].");
					}
				});
		// Playback chain: vocalizer audio goes to the Speex decoder, then to the speaker sink. The
		// previous decoder is released before a new one is connected.
		voicePlayer = new SpeakerPlayerSink(voiceAudioTypePlayback);
		if (voiceDecoder != null) {
			voiceDecoder.disconnectAudioSource();
			voiceDecoder.release();
			voiceDecoder = null;
		}
		voiceDecoder = new SpeexDecoderPipe();
		voiceDecoder.connectAudioSource(audioSource);
		voicePlayer.connectAudioSource(voiceDecoder);
		voicePlayer.startPlaying();

		isVoiceStarted = true;
	}

	private TtsSpec createTtsSpec(String text, boolean isSsmlType,
			String language, String voice, AudioType audioType) {

		Data.Dictionary ttsParamData = new Data.Dictionary();
		ttsParamData.put("tts_input", text);
		ttsParamData.put("tts_type", isSsmlType ? "ssml" : "text");

		Data.Dictionary settings = new Data.Dictionary();
		// A named voice takes precedence. The language is sent only when the voice is null.
		if (voice != null)
			settings.put("tts_voice", voice);
		else
			settings.put("tts_language", language);

		return new TtsSpec("NVC_TTS_CMD", settings, "TEXT_TO_READ", ttsParamData,
				audioType);
	}

	@Override
	public void onEndOfSpeech() {
		voiceListenPopupView.setVisibility(View.GONE);
		// Assumes a recorder exists; startVoiceSearch always creates one before this callback can
		// fire.
		voiceRecorder.stopRecording();
		voiceRecorder = null;
		if (voiceEncoder != null) {
			voiceEncoder.disconnectAudioSource();
			voiceEncoder.release();
		}
		voiceEncoder = null;
		voiceCloudRecognizer.processResult();
		if (voiceAppSessionLeadEvent != null) {
			SessionEventBuilder eventBuilder = voiceAppSessionLeadEvent
					.createChildEventBuilder("cloud recognition");
			eventBuilder.putString("stop", "recognition stopped");
			eventBuilder.commit();
		}
		voiceCalllogManager.flushCalllogData();
	}

	/**
	 * Setting receivedVoice stops the 5-second timer from auto-cancelling this attempt.
	 */
	@Override
	public void onStartOfSpeech() {
		receivedVoice = true;
		isVoiceSearch = true;
	}

	/**
	 * Completes the deferred rebuild started in reCreateCloudRecognizer, and only while isActive
	 * is set.
	 */
	@Override
	public void onReleaseCompleted() {
		if (isActive) {
			createCloudRecognizer();
		} else {
			Logging.d(TAG, "onReleaseComplted",
					"cloudservices released, not in the activity");
		}

	}


}
