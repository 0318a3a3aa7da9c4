package com.ixnotec.dragon.toolkit.cloudservices.recognizer;

import com.ixnotec.dragon.toolkit.audio.AudioChunk;
import com.ixnotec.dragon.toolkit.audio.AudioSink;
import com.ixnotec.dragon.toolkit.audio.AudioSource;
import com.ixnotec.dragon.toolkit.audio.AudioType;
import com.ixnotec.dragon.toolkit.cloudservices.AudioParam;
import com.ixnotec.dragon.toolkit.cloudservices.CloudServices;
import com.ixnotec.dragon.toolkit.cloudservices.Param;
import com.ixnotec.dragon.toolkit.cloudservices.Transaction;
import com.ixnotec.dragon.toolkit.cloudservices.TransactionError;
import com.ixnotec.dragon.toolkit.cloudservices.TransactionResult;
import com.ixnotec.dragon.toolkit.oem.api.Logger;
import com.ixnotec.dragon.toolkit.oem.api.util.Preconditions;

import java.io.ByteArrayOutputStream;

/**
 * Recognises speech in the cloud. startRecognition queues a transaction with the spec's command,
 * settings and parameters, and collects the audio of the given source; processResult ends the
 * audio and sends it (as one audio parameter named as the spec says), after which the results
 * arrive. One recognition runs at a time: starting another cancels the current one. The listener
 * is called on the thread that made the CloudServices.
 */
public class CloudRecognizer {

    public interface Listener {
        void onTransactionIdGenerated(String transactionId);

        void onResult(CloudRecognitionResult result);

        /** Also called after cancel(), with an error of type TransactionError.TYPE_CANCELED. */
        void onError(CloudRecognitionError error);
    }

    /** Longest wait for the result once the audio is sent. */
    static final int TIMEOUT_MS = 30000;
    /** Queue priority of recognitions. */
    static final int PRIORITY = 5;

    private final CloudServices cloudServices;
    private Session current;

    public CloudRecognizer(CloudServices cloudServices) {
        Preconditions.checkNotNull("cloudServices", cloudServices);
        this.cloudServices = cloudServices;
    }

    public void startRecognition(RecogSpec spec, AudioSource<AudioChunk> audioSource, Listener listener) {
        Preconditions.checkNotNull("spec", spec);
        Preconditions.checkNotNull("audioSource", audioSource);
        Preconditions.checkNotNull("listener", listener);
        cancel();
        Session session = new Session(spec, listener);
        current = session;
        for (Param param : spec.getParams()) {
            session.transaction.addParam(param);
        }
        session.connectAudioSource(audioSource);
        cloudServices.addTransaction(session.transaction, PRIORITY);
    }

    /**
     * Ends the audio of the current recognition: what the source has given so far is sent, and
     * the result follows.
     */
    public void processResult() {
        Session session = current;
        if (session != null) {
            session.sendAudio();
        }
    }

    /**
     * Adds a parameter to the current recognition.
     */
    public void sendParam(Param param) {
        Preconditions.checkNotNull("param", param);
        Session session = current;
        if (session == null) {
            Logger.warn(this, "sendParam without a recognition; ignored");
            return;
        }
        session.transaction.addParam(param);
    }

    /**
     * Cancels the current recognition; its listener then hears onError.
     */
    public void cancel() {
        Session session = current;
        current = null;
        if (session != null) {
            session.disconnectAudioSource();
            session.transaction.cancel();
        }
    }

    /**
     * One recognition: the transaction, and the sink that collects its audio.
     */
    private final class Session extends AudioSink<AudioChunk> implements Transaction.Listener {
        private final RecogSpec spec;
        private final Listener listener;
        private final Transaction transaction;
        private final ByteArrayOutputStream audio = new ByteArrayOutputStream();
        private AudioType audioType;
        private boolean audioSent;

        Session(RecogSpec spec, Listener listener) {
            this.spec = spec;
            this.listener = listener;
            this.transaction = new Transaction(spec.getCommand(), spec.getSettings(), this, TIMEOUT_MS);
        }

        void sendAudio() {
            if (audioSent) {
                return;
            }
            audioSent = true;
            AudioSource<AudioChunk> source = disconnectAudioSource();
            if (source != null) {
                collect(source);
                if (audioType == null) {
                    audioType = source.getAudioType();
                }
            }
            transaction.addParam(new AudioParam(spec.getAudioParam(), (audioType != null) ? audioType : AudioType.UNKNOWN, audio.toByteArray()));
            transaction.finish();
        }

        private void collect(AudioSource<AudioChunk> source) {
            for (AudioChunk chunk : source.getAllAudioChunksForSink(this)) {
                if (audioType == null) {
                    audioType = chunk.audioType;
                } else if (!audioType.equals(chunk.audioType)) {
                    Logger.error(CloudRecognizer.this, "Audio format changed from " + audioType + " to " + chunk.audioType + "; chunk dropped");
                    continue;
                }
                if (chunk.audioType.encoding == AudioType.Encoding.PCM_16 && chunk.audioShorts != null) {
                    for (short sample : chunk.audioShorts) {
                        audio.write(sample & 0xff);
                        audio.write((sample >> 8) & 0xff);
                    }
                } else if (chunk.audioBytes != null) {
                    audio.write(chunk.audioBytes, 0, chunk.audioBytes.length);
                }
            }
        }

        @Override
        public void chunksAvailable(AudioSource<AudioChunk> source) {
            if (!audioSent) {
                collect(source);
            }
        }

        @Override
        public void framesDropped(AudioSource<AudioChunk> source) {
            Logger.warn(CloudRecognizer.this, "Audio frames were dropped before recognition");
        }

        @Override
        public void sourceClosed(AudioSource<AudioChunk> source) {
            // The audio is complete; it is sent when processResult is called.
            if (!audioSent) {
                collect(source);
            }
        }

        @Override
        public void onTransactionStarted(Transaction transaction) {
        }

        @Override
        public void onTransactionProcessingStarted(Transaction transaction) {
        }

        @Override
        public void onTransactionIdGenerated(String transactionId) {
            listener.onTransactionIdGenerated(transactionId);
        }

        @Override
        public void onTransactionResult(Transaction transaction, TransactionResult result, boolean isFinal) {
            if (isFinal && current == this) {
                current = null;
            }
            listener.onResult(new CloudRecognitionResult(result.getContents(), isFinal, transaction.getTransactionId()));
        }

        @Override
        public void onTransactionError(Transaction transaction, TransactionError error) {
            if (current == this) {
                current = null;
            }
            disconnectAudioSource();
            listener.onError(new CloudRecognitionError(error));
        }
    }
}
