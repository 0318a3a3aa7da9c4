package com.ixnotec.dragon.toolkit.audio.pipes;

import com.ixnotec.dragon.toolkit.audio.AudioChunk;
import com.ixnotec.dragon.toolkit.audio.AudioSource;
import com.ixnotec.dragon.toolkit.audio.AudioType;
import com.ixnotec.dragon.toolkit.audio.SpeechDetectionListener;
import com.ixnotec.dragon.toolkit.oem.api.util.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes audio through unchanged and tells its listener when speech starts and ends, judged from
 * the audio's energy (the PCM samples the chunks carry).
 * <p>
 * The audio is measured in 20 ms frames. The quietest of the first frames sets the noise floor
 * (counted as at most {@link #MAX_NOISE_DB}), which then follows the background slowly while there
 * is no speech. Speech starts after
 * {@link #START_FRAMES} loud frames in a row (energy at least {@link #SPEECH_MARGIN_DB} above the
 * noise floor and above {@link #MIN_SPEECH_DB}), and ends after {@link #END_SILENCE_MS} of frames
 * that are not loud. Each event is reported once; the listener is called after the chunks that
 * caused it have been passed on.
 */
public class EndPointerPipe extends AudioPipe<AudioChunk, AudioChunk> {

    /** Frame length in ms. */
    static final int FRAME_MS = 20;
    /** A frame this many dB above the noise floor is loud. */
    static final double SPEECH_MARGIN_DB = 12.0;
    /** A loud frame must also reach this level (dB of the RMS of 16-bit samples; 40 dB = RMS 100). */
    static final double MIN_SPEECH_DB = 40.0;
    /** Loud frames in a row that start speech (100 ms). */
    static final int START_FRAMES = 5;
    /** Silence that ends speech. */
    static final int END_SILENCE_MS = 800;
    /** The noise floor counts as at most this level, so speech from the first frame on is found. */
    static final double MAX_NOISE_DB = 40.0;
    /** Frames that set the first noise floor. */
    private static final int CALIBRATION_FRAMES = 10;
    /** Level assumed before anything is measured (digital silence). */
    private static final double SILENCE_DB = 0.0;

    private final SpeechDetectionListener listener;

    private short[] frame;
    private int frameFill;
    private int calibrated;
    private double noiseDb = Double.MAX_VALUE;
    private int loudFrames;
    private int quietMs;
    private boolean inSpeech;
    private boolean startReported;
    private boolean endReported;

    public EndPointerPipe(SpeechDetectionListener listener) {
        Preconditions.checkNotNull("listener", listener);
        this.listener = listener;
    }

    /**
     * @return the input's type, or UNKNOWN while no input is connected
     */
    @Override
    public AudioType getAudioType() {
        AudioSource<AudioChunk> source = getConnectedSource();
        return (source != null) ? source.getAudioType() : AudioType.UNKNOWN;
    }

    @Override
    protected void chunksAvailable(AudioSource<AudioChunk> source) {
        List<AudioChunk> chunks = takeInputChunks(source);
        List<Boolean> events = new ArrayList<Boolean>(2);
        for (AudioChunk chunk : chunks) {
            analyze(chunk, events);
        }
        handleNewAudio(chunks);
        for (Boolean start : events) {
            if (start) {
                listener.onStartOfSpeech();
            } else {
                listener.onEndOfSpeech();
            }
        }
    }

    /**
     * Measures the chunk and adds an event (true = start, false = end) when one happens.
     */
    private void analyze(AudioChunk chunk, List<Boolean> events) {
        if (chunk.audioShorts == null || endReported) {
            return;
        }
        int frameSize = Math.max(1, chunk.audioType.getSampleCount(FRAME_MS));
        if (frame == null || frame.length != frameSize) {
            frame = new short[frameSize];
            frameFill = 0;
        }
        short[] samples = chunk.audioShorts;
        int offset = 0;
        while (offset < samples.length) {
            int count = Math.min(frame.length - frameFill, samples.length - offset);
            System.arraycopy(samples, offset, frame, frameFill, count);
            frameFill += count;
            offset += count;
            if (frameFill == frame.length) {
                frameFill = 0;
                Boolean event = frameDone(energyDb(frame));
                if (event != null) {
                    events.add(event);
                    if (!event) {
                        return;
                    }
                }
            }
        }
    }

    private Boolean frameDone(double db) {
        if (calibrated < CALIBRATION_FRAMES) {
            calibrated++;
            noiseDb = Math.min(noiseDb, db);
        }
        double floor = Math.min((noiseDb == Double.MAX_VALUE) ? SILENCE_DB : noiseDb, MAX_NOISE_DB);
        boolean loud = db >= floor + SPEECH_MARGIN_DB && db >= MIN_SPEECH_DB;
        if (!inSpeech) {
            if (loud) {
                loudFrames++;
                if (loudFrames >= START_FRAMES && calibrated >= CALIBRATION_FRAMES) {
                    inSpeech = true;
                    quietMs = 0;
                    if (!startReported) {
                        startReported = true;
                        return Boolean.TRUE;
                    }
                }
            } else {
                loudFrames = 0;
                if (calibrated >= CALIBRATION_FRAMES) {
                    // Follow the background: quickly down, slowly up.
                    noiseDb = (db < noiseDb) ? db : noiseDb * 0.95 + db * 0.05;
                }
            }
        } else {
            if (loud) {
                quietMs = 0;
            } else {
                quietMs += FRAME_MS;
                if (quietMs >= END_SILENCE_MS) {
                    inSpeech = false;
                    endReported = true;
                    return Boolean.FALSE;
                }
            }
        }
        return null;
    }

    /**
     * @return the frame's RMS level in dB (0 for digital silence)
     */
    static double energyDb(short[] samples) {
        double sum = 0;
        for (short sample : samples) {
            sum += (double) sample * sample;
        }
        double rms = Math.sqrt(sum / samples.length);
        return (rms < 1.0) ? 0.0 : 20.0 * Math.log10(rms);
    }
}
