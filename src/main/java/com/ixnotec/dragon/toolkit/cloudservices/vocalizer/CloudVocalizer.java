package com.ixnotec.dragon.toolkit.cloudservices.vocalizer;

import com.ixnotec.dragon.toolkit.audio.AudioChunk;
import com.ixnotec.dragon.toolkit.audio.AudioSource;
import com.ixnotec.dragon.toolkit.audio.AudioType;
import com.ixnotec.dragon.toolkit.cloudservices.CloudServices;
import com.ixnotec.dragon.toolkit.cloudservices.Transaction;
import com.ixnotec.dragon.toolkit.cloudservices.TransactionError;
import com.ixnotec.dragon.toolkit.cloudservices.TransactionResult;
import com.ixnotec.dragon.toolkit.cloudservices.TtsParam;
import com.ixnotec.dragon.toolkit.oem.api.Logger;
import com.ixnotec.dragon.toolkit.oem.api.util.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * Synthesises speech in the cloud. generateTts queues a transaction with the spec's command,
 * settings and text parameter (which also names the audio format wanted) and returns at once an
 * audio source, which produces the audio the cloud answers with (in chunks of {@link #CHUNK_MS}
 * ms, labelled with the format the cloud says it sent) and then closes. The listener is called on
 * the thread that made the CloudServices.
 */
public class CloudVocalizer {

    public interface Listener {
        /** The audio has been received and handed to the source. */
        void onSuccess();

        /** The cloud is working on the text. */
        void onProcessingStarted();

        /** Also called after cancel(), with an error of type TransactionError.TYPE_CANCELED. */
        void onError(TransactionError error);
    }

    static final int TIMEOUT_MS = 30000;
    static final int PRIORITY = 5;
    static final int CHUNK_MS = 100;

    private final CloudServices cloudServices;
    private final List<Transaction> active = new ArrayList<Transaction>();

    public CloudVocalizer(CloudServices cloudServices) {
        Preconditions.checkNotNull("cloudServices", cloudServices);
        this.cloudServices = cloudServices;
    }

    public AudioSource<AudioChunk> generateTts(TtsSpec spec, final Listener listener) {
        Preconditions.checkNotNull("spec", spec);
        Preconditions.checkNotNull("listener", listener);
        final TtsSource source = new TtsSource(spec.getAudioType());
        Transaction transaction = new Transaction(spec.getCommand(), spec.getSettings(), new Transaction.Listener() {
            @Override
            public void onTransactionStarted(Transaction transaction) {
            }

            @Override
            public void onTransactionProcessingStarted(Transaction transaction) {
                listener.onProcessingStarted();
            }

            @Override
            public void onTransactionIdGenerated(String transactionId) {
            }

            @Override
            public void onTransactionResult(Transaction transaction, TransactionResult result, boolean isFinal) {
                if (result.getAudio() != null) {
                    source.add(result.getAudioType(), result.getAudio());
                }
                if (isFinal) {
                    active.remove(transaction);
                    source.close();
                    listener.onSuccess();
                }
            }

            @Override
            public void onTransactionError(Transaction transaction, TransactionError error) {
                active.remove(transaction);
                source.close();
                listener.onError(error);
            }
        }, TIMEOUT_MS);
        transaction.addParam(new TtsParam(spec.getTextParam(), spec.getTextParamData(), spec.getAudioType()));
        transaction.finish();
        active.add(transaction);
        cloudServices.addTransaction(transaction, PRIORITY);
        return source;
    }

    /**
     * Cancels every text-to-speech not yet answered; their listeners hear onError.
     */
    public void cancel() {
        for (Transaction transaction : new ArrayList<Transaction>(active)) {
            transaction.cancel();
        }
        active.clear();
    }

    /**
     * The audio of one text-to-speech.
     */
    private static final class TtsSource extends AudioSource<AudioChunk> {
        private AudioType audioType;

        TtsSource(AudioType requested) {
            this.audioType = requested;
        }

        @Override
        public synchronized AudioType getAudioType() {
            return audioType;
        }

        void add(AudioType type, byte[] audio) {
            synchronized (this) {
                audioType = type;
            }
            List<AudioChunk> chunks = new ArrayList<AudioChunk>();
            if (type.encoding == AudioType.Encoding.PCM_16) {
                int sampleCount = audio.length / 2;
                int chunkSamples = Math.max(1, type.getSampleCount(CHUNK_MS));
                long timestamp = System.currentTimeMillis();
                for (int start = 0; start < sampleCount; start += chunkSamples) {
                    short[] samples = new short[Math.min(chunkSamples, sampleCount - start)];
                    for (int i = 0; i < samples.length; i++) {
                        int at = 2 * (start + i);
                        samples[i] = (short) ((audio[at] & 0xff) | (audio[at + 1] << 8));
                    }
                    chunks.add(new AudioChunk(type, samples, timestamp + type.getDuration(start)));
                }
            } else {
                Logger.warn(this, "Cloud audio is " + type + ", passed on as one encoded chunk");
                chunks.add(new AudioChunk(type, audio, 0));
            }
            handleNewAudio(chunks);
        }

        void close() {
            handleSourceClosed();
        }
    }
}
