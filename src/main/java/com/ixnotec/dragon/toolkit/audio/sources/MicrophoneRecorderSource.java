/*
 * Captures microphone audio with AudioRecord on a daemon thread that startRecording starts. Each
 * chunk goes to the sinks by posting to a handler made in the constructor, so sink callbacks run
 * there and not on the capture thread. The volatile recording flag is how stopRecording reaches
 * the capture loop. The loop's finally block releases the recorder and posts the close, so a
 * started recording closes the source once. A recorder that is stopped before it starts closes
 * directly, because no thread exists to do it.
 */
package com.ixnotec.dragon.toolkit.audio.sources;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.ixnotec.dragon.toolkit.audio.AudioChunk;
import com.ixnotec.dragon.toolkit.audio.AudioType;
import com.ixnotec.dragon.toolkit.oem.api.Logger;
import com.ixnotec.dragon.toolkit.oem.api.NMTHandler;
import com.ixnotec.dragon.toolkit.oem.api.util.Preconditions;
import com.ixnotec.dragon.toolkit.oem.impl.NMTHandlerOem;

/**
 * Records 16-bit mono PCM from the microphone through Android's AudioRecord. A background thread
 * reads the audio in chunks of {@link #CHUNK_MS} ms and hands each chunk to the thread that made
 * the recorder, where the sinks are told. Reading never runs ahead of real time. When recording
 * stops, or the microphone fails, the source closes after the last chunk.
 */
public class MicrophoneRecorderSource extends RecorderSource<AudioChunk> {

    static final int CHUNK_MS = 100;

    private final AudioType audioType;
    private final NMTHandler handler;
    /**
     * Volatile: written by callers and by the capture thread's finally block, and read by the
     * capture loop.
     */
    private volatile boolean recording;
    /**
     * Guarded by the lock; it makes startRecording one-shot and tells stopRecording whether a
     * thread will close the source.
     */
    private boolean started;
    private Thread thread;

    /**
     * @param audioType the recording format: 16-bit PCM at the microphone's rate (e.g. PCM_16k)
     */
    public MicrophoneRecorderSource(AudioType audioType) {
        Preconditions.checkNotNull("audioType", audioType);
        // The AudioRecord below is always opened with ENCODING_PCM_16BIT, so other encodings are
        // refused here.
        Preconditions.checkArgument("audioType", "16-bit PCM", audioType.encoding == AudioType.Encoding.PCM_16);
        this.audioType = audioType;
        // Created on the constructing thread; runnables posted from the capture thread run where
        // this handler delivers them.
        this.handler = new NMTHandlerOem(this);
    }

    @Override
    public AudioType getAudioType() {
        return audioType;
    }

    @Override
    public synchronized void startRecording() {
        if (started) {
            return;
        }
        started = true;
        recording = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                record();
            }
        }, "com.ixnotec.dragon.toolkit.audio.MicrophoneRecorderSource");
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public synchronized void stopRecording() {
        recording = false;
        if (!started) {
            // Never started: nothing will be recorded.
            started = true;
            handleSourceClosed();
        }
    }

    @Override
    public boolean isRecording() {
        return recording;
    }

    private void record() {
        int chunkSamples = audioType.getSampleCount(CHUNK_MS);
        int minBuffer = AudioRecord.getMinBufferSize(audioType.frequency, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // Room for four chunks at 2 bytes per sample; e.g. 1600 samples per chunk gives 12800
        // bytes, unless the platform minimum is larger.
        int bufferBytes = Math.max(minBuffer, chunkSamples * 2 * 4);
        AudioRecord audioRecord = null;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, audioType.frequency, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferBytes);
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                throw new IllegalStateException("AudioRecord not initialized");
            }
            audioRecord.startRecording();
            long startTime = System.currentTimeMillis();
            long samplesRead = 0;
            while (recording) {
                // A fresh array per chunk, because the posted chunk keeps this array while the
                // next one is filled.
                short[] buffer = new short[chunkSamples];
                int filled = 0;
                // A stop in mid-chunk leaves this loop with a partly filled buffer.
                while (recording && filled < chunkSamples) {
                    int read = audioRecord.read(buffer, filled, chunkSamples - filled);
                    if (read < 0) {
                        throw new IllegalStateException("AudioRecord.read failed: " + read);
                    }
                    if (read == 0) {
                        Thread.sleep(5);
                    }
                    filled += read;
                }
                if (filled > 0) {
                    // A partial chunk is trimmed to the samples actually read.
                    short[] samples = (filled == chunkSamples) ? buffer : java.util.Arrays.copyOf(buffer, filled);
                    // The timestamp is the start time plus the duration of the samples before this
                    // chunk, so chunks follow on by sample count, not by when each read returned.
                    final AudioChunk chunk = new AudioChunk(audioType, samples, startTime + audioType.getDuration((int) samplesRead));
                    samplesRead += filled;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            handleNewAudio(chunk);
                        }
                    });
                }
                // The microphone delivers audio in real time; a source that answers faster (such
                // as a test's) is held to the same pace.
                long ahead = audioType.getDuration((int) samplesRead) - (System.currentTimeMillis() - startTime);
                // e.g. after 500 ms of audio read in 300 ms of wall time, the loop sleeps 200 ms.
                if (ahead > 0) {
                    Thread.sleep(ahead);
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (RuntimeException e) {
            Logger.error(this, "Recording failed", e);
            // A failure reaches the sinks as dropped frames; the finally block still posts the
            // close afterwards.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    handleFramesDropped();
                }
            });
        } finally {
            recording = false;
            if (audioRecord != null) {
                try {
                    // Only a recorder that is recording is stopped, and a failure to stop is
                    // logged so release still runs.
                    if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                        audioRecord.stop();
                    }
                } catch (RuntimeException e) {
                    Logger.warn(this, "Stopping AudioRecord failed: " + e);
                }
                audioRecord.release();
            }
            // Posted on every exit from record, after any chunk posts, so the sinks hear of the
            // close last.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    handleSourceClosed();
                }
            });
        }
    }
}
