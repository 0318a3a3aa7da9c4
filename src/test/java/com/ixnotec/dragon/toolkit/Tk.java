package com.ixnotec.dragon.toolkit;

import com.ixnotec.dragon.toolkit.audio.AudioChunk;
import com.ixnotec.dragon.toolkit.audio.AudioSource;
import com.ixnotec.dragon.toolkit.audio.AudioType;
import com.ixnotec.dragon.toolkit.cloudservices.CloudConfig;
import com.ixnotec.dragon.toolkit.cloudservices.CloudServices;
import com.ixnotec.dragon.toolkit.core.Word;
import com.ixnotec.dragon.toolkit.oem.api.Factory;
import com.ixnotec.dragon.toolkit.oem.api.FileManager;
import com.ixnotec.dragon.toolkit.oem.api.NMTContext;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.voice.VoiceServer;

/** Toolkit job tests' helper: the voice cloud stand-in, an audio source to push PCM into, waiting. */
public final class Tk {
    static VoiceServer voice;
    static CloudServices cloud;

    public static NMTContext context() {
        return Factory.createNMTContext(RuntimeEnvironment.getApplication());
    }

    public static FileManager files(String dir) {
        return Factory.createFileManager(context(), null, null, dir, null);
    }

    /** CloudServices on a fresh voice cloud stand-in (stopped by stop()). */
    public static CloudServices cloud(String... titles) throws Exception {
        byte[] key = "toolkit-key".getBytes("UTF-8");
        voice = VoiceServer.start(0, "toolkit", key, List.of(titles));
        cloud = CloudServices.createCloudServices(context(),
            new CloudConfig.Builder("127.0.0.1", voice.port(), "toolkit", key, AudioType.PCM_16k, AudioType.PCM_16k, true).build());
        return cloud;
    }

    public static VoiceServer voice() { return voice; }

    /**
     * CloudServices is released before its server is stopped, and the null checks let stop() run
     * as tearDown even in tests that never called cloud().
     */
    public static void stop() {
        if (cloud != null) cloud.release();
        if (voice != null) voice.stop();
        cloud = null; voice = null;
    }

    public static List<Word> words(String... forms) {
        List<Word> l = new ArrayList<>();
        for (String f : forms) l.add(new Word(f, null));
        return l;
    }

    /**
     * Gives up after 20 s with an AssertionError naming what was awaited. Each pass idles the main
     * looper so pending main-thread callbacks run, then sleeps 5 ms so background threads can
     * progress.
     */
    public static void await(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 20000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            ShadowLooper.idleMainLooper();
            try { Thread.sleep(5); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** A PCM source the test pushes audio into. */
    public static class PcmSource extends AudioSource<AudioChunk> {
        final AudioType type;
        public PcmSource(AudioType type) { this.type = type; }
        @Override public AudioType getAudioType() { return type; }
        public void push(short[] s) { handleNewAudio(new AudioChunk(type, s)); }
        public void close() { handleSourceClosed(); }
        /** ms of a 440 Hz tone of this amplitude (0: silence), in 20 ms chunks */
        public PcmSource push(int ms, int amplitude) {
            // n is the sample count of one 20 ms chunk of this type. The loop rounds up to whole
            // chunks: ms=400 sends 20 chunks (t=0..380), and ms=30 sends 2.
            int n = type.getSampleCount(20);
            for (int t = 0; t < ms; t += 20) {
                short[] s = new short[n];
                // The sine restarts at i=0 in every chunk, so the phase jumps at chunk edges.
                // Amplitude 0 gives all-zero samples, and 8000 stays well within the short range.
                for (int i = 0; i < n; i++) s[i] = (short) (amplitude * Math.sin(2 * Math.PI * 440 * i / type.frequency));
                push(s);
            }
            return this;
        }
    }
}
