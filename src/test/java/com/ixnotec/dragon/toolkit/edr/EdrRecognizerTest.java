/*
 * Runs an EdrRecognizer through a full session. It initialises, loads a one-set user vocabulary,
 * dictates synthetic audio, sleeps and wakes, clears the vocabulary and releases. Lifecycle
 * callbacks go to ev and recognition results go to results, so the final assertion checks the
 * lifecycle order on its own.
 */
package com.ixnotec.dragon.toolkit.edr;

import static org.junit.Assert.assertEquals;

import com.ixnotec.dragon.toolkit.Tk;
import com.ixnotec.dragon.toolkit.audio.AudioType;
import com.ixnotec.dragon.toolkit.edr.internal.RecognizerException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(manifest = Config.NONE)
public class EdrRecognizerTest {
    @After public void tearDown() { Tk.stop(); }

    /** Initialise, load a vocabulary, dictate two utterances, sleep and wake, clear the vocabulary, release. */
    @Test
    public void dictatesWithUserVocabulary() throws Exception {
        EdrRecognizer edr = EdrRecognizer.createEdrRecognizer();
        final List<String> ev = new ArrayList<>();
        // An empty settings map is enough to create the config.
        edr.initialize(EdrRecognizer.createConfig(new HashMap<>()), new EdrRecognizer.InitializeListener() {
            public void onLoaded(EdrRecognizer r, boolean ok) { ev.add("loaded " + ok); }
            public void onInstanceAlreadyLoaded(EdrRecognizer a, EdrRecognizer b) { ev.add("already"); }
        });
        EdrRecognizer.RebuildListener vocabulary = new EdrRecognizer.RebuildListener() {
            public void onComplete(UserVocabulary v) { ev.add("vocabulary " + (v != null)); }
            public void onError(RecognizerException e) { ev.add("vocabulary error " + e.getReturnCode()); }
        };
        // The same RebuildListener serves the load and the later clear, which is why ev holds both
        // "vocabulary true" and "vocabulary false".
        edr.loadUserVocabulary(EdrRecognizer.createUserVocabulary(List.of(EdrRecognizer.createWordSet("shows", List.of("Friends", "Seinfeld")))), vocabulary);
        final List<EdrResult> results = new ArrayList<>();
        Tk.PcmSource src = new Tk.PcmSource(AudioType.PCM_16k);
        edr.startRecognition(src, null, new EdrRecognizer.RecognitionListener() {
            public void onResult(EdrResult r) { results.add(r); }
            public void onError(RecognizerException e) { ev.add("recognition error " + e.getReturnCode()); }
        });
        // Tone bursts of 400 ms separated by 500 ms of silence form two utterances, with silence
        // at both ends. That gives the two results awaited below.
        src.push(200, 0).push(400, 8000).push(500, 0).push(400, 8000).push(300, 0);
        edr.stopListening(); // the audio is already queued to the engine, ahead of the stop
        Tk.await("results", () -> results.size() >= 2);
        assertEquals("Friends Seinfeld", results.get(0).getChoice(0));
        EdrRecognizer.AwakeStateListener awake = new EdrRecognizer.AwakeStateListener() {
            public void onSleeping() { ev.add("sleeping"); }
            public void onAwaken() { ev.add("awake"); }
            public void onError(RecognizerException e) { ev.add("awake error"); }
        };
        edr.sleep(awake);
        edr.wake(awake);
        // Clearing reports onComplete with a null vocabulary, which appears as "vocabulary false".
        edr.clearUserVocabulary(vocabulary);
        final boolean[] released = new boolean[1];
        // release() finishes asynchronously, so the test waits for its callback before checking
        // ev.
        edr.release(r -> released[0] = true);
        Tk.await("release", () -> released[0]);
        // Neither recognition nor sleep/wake errors may appear here, and the results are kept out
        // of this list.
        assertEquals(List.of("loaded true", "vocabulary true", "sleeping", "awake", "vocabulary false"), ev);
    }
}
