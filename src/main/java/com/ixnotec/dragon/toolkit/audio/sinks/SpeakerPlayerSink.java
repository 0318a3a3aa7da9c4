/*
 * Plays chunks from a connected source through an Android AudioTrack as 16-bit mono PCM, on a
 * daemon thread. The start/stop calls and the source callbacks fill a shared blocking queue under
 * the object's lock, and the player thread drains it, creating the track at the first chunk's
 * rate. The END marker in the queue ends playback. It is queued when the source closes, when the
 * source is already inactive at start, or by stopPlaying. stopPlaying also clears the playing
 * flag, so the thread pauses and flushes instead of playing out.
 */
package com.ixnotec.dragon.toolkit.audio.sinks;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.ixnotec.dragon.toolkit.audio.AudioChunk;
import com.ixnotec.dragon.toolkit.audio.AudioSource;
import com.ixnotec.dragon.toolkit.audio.AudioType;
import com.ixnotec.dragon.toolkit.oem.api.Logger;
import com.ixnotec.dragon.toolkit.oem.api.util.Preconditions;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Plays 16-bit mono PCM through Android's AudioTrack (music stream). Chunks are written to the
 * track by a background thread. The track runs at the rate of the first chunk (the rate of the
 * sink's type when the chunk names none); chunks without PCM samples cannot be played and are
 * skipped.
 */
public class SpeakerPlayerSink extends PlayerSink {

    /** Marks the end of the audio in the queue. */
    private static final AudioChunk END = new AudioChunk(AudioType.UNKNOWN, new short[0], 0L);

    /**
     * Fallback rate, used only when the first chunk's type has a frequency of zero or less.
     */
    private final AudioType audioType;
    private final BlockingQueue<AudioChunk> queue = new LinkedBlockingQueue<AudioChunk>();
    /**
     * Volatile because the player thread reads it to stop and clears it when it ends, while other
     * threads set it.
     */
    private volatile boolean playing;
    /**
     * Guarded by the object lock; once true, startPlaying does nothing, so a sink plays at most
     * once.
     */
    private boolean started;

    /**
     * @param audioType the audio's format: 16-bit PCM (e.g. PCM_16k)
     */
    public SpeakerPlayerSink(AudioType audioType) {
        Preconditions.checkNotNull("audioType", audioType);
        this.audioType = audioType;
    }

    @Override
    public synchronized void startPlaying() {
        if (started) {
            return;
        }
        started = true;
        playing = true;
        AudioSource<AudioChunk> source = getConnectedSource();
        // Chunks the source already holds are queued before the thread starts, so playback begins
        // from the first chunk.
        if (source != null) {
            takeChunks(source);
            // An inactive source is not expected to deliver more, so END goes in now and the
            // thread stops after these chunks.
            if (!source.isActive()) {
                queue.add(END);
            }
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                play();
            }
        }, "com.ixnotec.dragon.toolkit.audio.SpeakerPlayerSink");
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public synchronized void stopPlaying() {
        playing = false;
        // Clearing the queue and adding END wakes a player thread blocked in take and makes it
        // finish at once.
        queue.clear();
        queue.add(END);
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public synchronized void chunksAvailable(AudioSource<AudioChunk> source) {
        // Before startPlaying nothing is taken here, which leaves the chunks for startPlaying's
        // own takeChunks; after stopPlaying new chunks are ignored.
        if (started && playing) {
            takeChunks(source);
        }
    }

    @Override
    public void framesDropped(AudioSource<AudioChunk> source) {
        Logger.warn(this, "Audio frames were dropped before playback");
    }

    @Override
    public synchronized void sourceClosed(AudioSource<AudioChunk> source) {
        if (started && playing) {
            takeChunks(source);
            // END follows the last chunks, so the player thread plays everything taken before it
            // finishes.
            queue.add(END);
        }
    }

    private void takeChunks(AudioSource<AudioChunk> source) {
        for (AudioChunk chunk : source.getAllAudioChunksForSink(this)) {
            // Only chunks with samples are queued, so the player thread can always convert a
            // queued chunk with toBytes.
            if (chunk.audioShorts == null) {
                Logger.error(this, "Cannot play " + chunk.audioType + " audio without PCM samples; chunk skipped");
                continue;
            }
            queue.add(chunk);
        }
    }

    /**
     * The samples as 16-bit little-endian bytes (the byte order of Android's PCM).
     */
    private static byte[] toBytes(short[] samples) {
        byte[] bytes = new byte[samples.length * 2];
        for (int i = 0; i < samples.length; i++) {
            bytes[2 * i] = (byte) samples[i];
            // Low byte first, then the high byte; e.g. 0x1234 becomes 0x34, 0x12.
            bytes[2 * i + 1] = (byte) (samples[i] >> 8);
        }
        return bytes;
    }

    private void play() {
        AudioTrack track = null;
        try {
            AudioChunk chunk = queue.take();
            // When END or a stop comes before any audio, no AudioTrack is created at all.
            if (chunk == END || !playing) {
                return;
            }
            int rate = (chunk.audioType.frequency > 0) ? chunk.audioType.frequency : audioType.frequency;
            int minBuffer = AudioTrack.getMinBufferSize(rate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            // The buffer is at least rate / 5 samples of 2 bytes, i.e. 200 ms; at 16000 Hz that is
            // 3200 samples, 6400 bytes, unless the platform minimum is larger.
            track = new AudioTrack(AudioManager.STREAM_MUSIC, rate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                    Math.max(minBuffer, rate / 5 * 2), AudioTrack.MODE_STREAM);
            if (track.getState() != AudioTrack.STATE_INITIALIZED) {
                throw new IllegalStateException("AudioTrack not initialized");
            }
            track.play();
            long bytesWritten = 0;
            while (chunk != END && playing) {
                byte[] bytes = toBytes(chunk.audioShorts);
                int offset = 0;
                while (offset < bytes.length && playing) {
                    int written = track.write(bytes, offset, bytes.length - offset);
                    if (written < 0) {
                        throw new IllegalStateException("AudioTrack.write failed: " + written);
                    }
                    // The track accepted nothing; a short sleep before retrying keeps the loop
                    // from spinning.
                    if (written == 0) {
                        Thread.sleep(5);
                    }
                    offset += written;
                    bytesWritten += written;
                }
                chunk = queue.take();
            }
            // Reaching END while still playing lets the track play out. pendingMs is the samples
            // written minus the head position, in ms; e.g. at 16000 Hz, 24000 samples written with
            // the head at 20800 leaves 3200 samples, 200 ms.
            if (playing) {
                // stop() plays out what the track still buffers; it is released only after that time.
                long pendingMs = (bytesWritten / 2 - track.getPlaybackHeadPosition()) * 1000 / rate;
                track.stop();
                long end = System.currentTimeMillis() + pendingMs;
                // The wait ends early if stopPlaying clears playing meanwhile.
                while (playing && System.currentTimeMillis() < end) {
                    Thread.sleep(5);
                }
            } else {
                // Stopped by stopPlaying: pause and flush discard the buffered audio instead of
                // playing it out.
                track.pause();
                track.flush();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (RuntimeException e) {
            Logger.error(this, "Playback failed", e);
        } finally {
            if (track != null) {
                track.release();
            }
            // Cleared on every exit, failure included, so isPlaying turns false once the thread
            // ends.
            playing = false;
        }
    }
}
