// Stand-in for the speech detection of the embedded engines (dictation, Elvis, VoCon; closed native
// libraries that can't be had), shared by their stand-ins: they find speech by the energy of
// 16-bit PCM audio instead of recognizing it. Frames of 10 ms count as speech when
// their level is at least THRESHOLD_DB (dB relative to full scale); speech starts after
// START_MS of speech frames and ends after END_MS of silence following it.
package standin.speech;

public final class EnergyDetector {

    public static final double THRESHOLD_DB = -40.0;
    public static final int START_MS = 60;
    public static final int END_MS = 400;

    /** What a call to feed found. */
    public static final int NONE = 0;
    public static final int START_OF_SPEECH = 1;
    public static final int END_OF_SPEECH = 2;

    private final int frameSamples;
    private final short[] frame;
    private int framePos;

    private boolean inSpeech;
    private int speechRunMs;
    private int silenceRunMs;
    private int segmentCount;
    private int speechMs;
    private int audioMs;
    private double lastLevelDb = -120.0;
    private double peakLevelDb = -120.0;
    private double speechLevelSumDb;
    private int speechFrames;
    private double noiseLevelSumDb;
    private int noiseFrames;
    private int clippedSamples;

    public EnergyDetector(int sampleRate) {
        this.frameSamples = Math.max(1, sampleRate / 100);
        this.frame = new short[this.frameSamples];
    }

    /**
     * Feeds samples; returns START_OF_SPEECH or END_OF_SPEECH if one (the last one) happened in
     * them, else NONE.
     */
    public int feed(short[] samples) {
        int event = NONE;
        for (short sample : samples) {
            if (sample == Short.MAX_VALUE || sample == Short.MIN_VALUE) {
                this.clippedSamples++;
            }
            this.frame[this.framePos++] = sample;
            if (this.framePos == this.frameSamples) {
                this.framePos = 0;
                int frameEvent = frameDone();
                if (frameEvent != NONE) {
                    event = frameEvent;
                }
            }
        }
        return event;
    }

    private int frameDone() {
        double sum = 0;
        for (short sample : this.frame) {
            sum += (double) sample * sample;
        }
        double rms = Math.sqrt(sum / this.frame.length);
        this.lastLevelDb = rms < 1 ? -120.0 : 20 * Math.log10(rms / 32768.0);
        this.peakLevelDb = Math.max(this.peakLevelDb, this.lastLevelDb);
        this.audioMs += 10;
        boolean speech = this.lastLevelDb >= THRESHOLD_DB;
        if (speech) {
            this.speechLevelSumDb += this.lastLevelDb;
            this.speechFrames++;
        } else {
            this.noiseLevelSumDb += this.lastLevelDb;
            this.noiseFrames++;
        }
        if (!this.inSpeech) {
            this.speechRunMs = speech ? this.speechRunMs + 10 : 0;
            if (this.speechRunMs >= START_MS) {
                this.inSpeech = true;
                this.silenceRunMs = 0;
                this.speechMs += this.speechRunMs;
                this.segmentCount++;
                return START_OF_SPEECH;
            }
        } else {
            if (speech) {
                this.speechMs += 10;
                this.silenceRunMs = 0;
            } else {
                this.silenceRunMs += 10;
                if (this.silenceRunMs >= END_MS) {
                    this.inSpeech = false;
                    this.speechRunMs = 0;
                    return END_OF_SPEECH;
                }
            }
        }
        return NONE;
    }

    public boolean isInSpeech() {
        return this.inSpeech;
    }

    /** Speech segments started so far. */
    public int getSegmentCount() {
        return this.segmentCount;
    }

    /** True once a segment has started and ended. */
    public boolean hasEndedSpeech() {
        return this.segmentCount > 0 && !this.inSpeech;
    }

    public int getSpeechMs() {
        return this.speechMs;
    }

    public int getAudioMs() {
        return this.audioMs;
    }

    public double getLastLevelDb() {
        return this.lastLevelDb;
    }

    public double getPeakLevelDb() {
        return this.peakLevelDb;
    }

    /** Mean level of the speech frames, or -120 without speech. */
    public double getSpeechLevelDb() {
        return this.speechFrames == 0 ? -120.0 : this.speechLevelSumDb / this.speechFrames;
    }

    /** Mean level of the other frames, or -120 without any. */
    public double getNoiseLevelDb() {
        return this.noiseFrames == 0 ? -120.0 : this.noiseLevelSumDb / this.noiseFrames;
    }

    public int getClippedSamples() {
        return this.clippedSamples;
    }

    public void reset() {
        this.framePos = 0;
        this.inSpeech = false;
        this.speechRunMs = 0;
        this.silenceRunMs = 0;
        this.segmentCount = 0;
        this.speechMs = 0;
        this.audioMs = 0;
        this.lastLevelDb = -120.0;
        this.peakLevelDb = -120.0;
        this.speechLevelSumDb = 0;
        this.speechFrames = 0;
        this.noiseLevelSumDb = 0;
        this.noiseFrames = 0;
        this.clippedSamples = 0;
    }
}
