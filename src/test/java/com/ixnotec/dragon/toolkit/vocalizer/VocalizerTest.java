/*
 * Loads a voice into the expressive Vocalizer and queues two texts. It drains the first text's
 * audio through a sink, then cancels the second text while it speaks, and releases. All callbacks
 * append to one event list, so the final assertion fixes their relative order. Each wait goes
 * through Tk.await.
 */
package com.ixnotec.dragon.toolkit.vocalizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixnotec.dragon.toolkit.Tk;
import com.ixnotec.dragon.toolkit.audio.AudioChunk;
import com.ixnotec.dragon.toolkit.audio.AudioSink;
import com.ixnotec.dragon.toolkit.audio.AudioSource;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(manifest = Config.NONE)
public class VocalizerTest {
    @After public void tearDown() { Tk.stop(); }

    /** Loads a voice, speaks one text to its end, cancels the next one while it speaks, releases. */
    @Test
    public void speaksAndCancels() throws Exception {
        // The engine keeps its files under the Tk-provided "tts" folder.
        Vocalizer v = Vocalizer.createVocalizer(Vocalizer.Engine.VOCALIZER_EXPRESSIVE, Tk.files("tts"));
        final List<String> ev = new ArrayList<>();
        v.load(new VocalizerConfig(VocalizerVoice.fromName("Samantha"), 16), (vv, ok) -> ev.add("loaded " + ok));
        // One listener serves both texts and records begin and done with the result flag.
        Vocalizer.TtsListener l = new Vocalizer.TtsListener() {
            public void onSpeakingBegin(Vocalizer vo, String text, Object c) { ev.add("begin " + text); }
            public void onSpeakingDone(Vocalizer vo, String text, boolean ok, Object c) { ev.add("done " + text + " " + ok); }
        };
        TtsAudioSource first = v.generateTts("Hello world", l, null);
        // Queued straight after the first; it may only begin once the first is done, as the event
        // order shows.
        v.generateTts("Second text", l, null);
        // One-element arrays let the sink's callbacks change these counters.
        final int[] samples = new int[1];
        final boolean[] closed = new boolean[1];
        // The sink is built on the first text's source only. It adds up the shorts of every chunk
        // delivered and notes when the source closes.
        new AudioSink<AudioChunk>(first) {
            public void chunksAvailable(AudioSource<AudioChunk> src) { for (AudioChunk c : src.getAllAudioChunksForSink(this)) samples[0] += c.audioShorts.length; }
            public void framesDropped(AudioSource<AudioChunk> src) {}
            public void sourceClosed(AudioSource<AudioChunk> src) { closed[0] = true; }
        };
        Tk.await("first text spoken", () -> closed[0]);
        // 16000 / 2 = 8000 samples, so the first text must produce more than 8000 samples.
        assertTrue(samples[0] > 16000 / 2); // over half a second of audio at 16 kHz
        Tk.await("second text begins", () -> ev.contains("begin Second text"));
        // Cancelling only after "begin Second text" makes the second text end with ok == false.
        v.cancelTts();
        // Five events: the four shown below plus the load callback.
        Tk.await("second text done", () -> ev.size() == 5);
        final boolean[] released = new boolean[1];
        v.release(vv -> released[0] = true);
        Tk.await("release", () -> released[0]);
        // The load callback is expected after the first begin event and before its done event.
        assertEquals(List.of("begin Hello world", "loaded true", "done Hello world true", "begin Second text", "done Second text false"), ev);
    }
}
