package com.ixnotec.dragon.toolkit.nvsl;

import static org.junit.Assert.assertEquals;

import com.ixnotec.dragon.toolkit.Tk;
import com.ixnotec.dragon.toolkit.audio.AudioType;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(manifest = Config.NONE)
public class NVSLEngineTest {
    final List<String> ev = new ArrayList<>();
    NVSLEngine engine;
    final NVSLVoiceprint home = new NVSLVoiceprint("home");

    @After public void tearDown() { Tk.stop(); }

    /** Offers 1.5 s of speech at this amplitude as a segment of the voiceprint. */
    void segment(int amplitude) throws InterruptedException {
        int n = ev.size();
        Thread.sleep(1100); // segment files are named by the second
        Tk.PcmSource audio = new Tk.PcmSource(AudioType.PCM_16k);
        engine.addAudioSegment(audio, home, new NVSLEngine.SegmentListener() {
            public void onSegmentAdded(NVSLVoiceprint v, int count) { ev.add("segment " + count); }
            public void onError(NVSLVoiceprint v, NVSLError e) { ev.add("refused " + e.getCode()); }
        });
        audio.push(200, 0).push(1500, amplitude).push(200, 0).close();
        Tk.await("segment", () -> ev.size() > n);
    }

    /** Segments pass the audio and consistency checks (or not), the voiceprint is enrolled and identifies its speaker. */
    @Test
    public void enrollsAndIdentifies() throws Exception {
        engine = NVSLEngine.createEngine(Tk.files("vp"));
        engine.load(new NVSLConfig("cfg"), (e, ok) -> ev.add("loaded " + ok));
        Tk.await("load", () -> !ev.isEmpty());
        segment(6000);
        segment(6000);
        segment(10);  // no speech: the audio check fails
        segment(600); // 20 dB softer than the others: the consistency check fails
        engine.enroll(home, new NVSLEngine.EnrollmentListener() {
            public void onEnrolled(NVSLVoiceprint v) { ev.add("enrolled " + v.getVpFileName()); }
            public void onError(NVSLVoiceprint v, NVSLError e) { ev.add("enrolment refused " + e.getCode()); }
        });
        Tk.await("enrolment", () -> ev.size() == 6);
        final List<NVSLResult> found = new ArrayList<>();
        Tk.PcmSource live = new Tk.PcmSource(AudioType.PCM_16k);
        engine.identify(live, List.of(home), new NVSLEngine.IdentificationListener() {
            public void onIdentified(NVSLResult r) { found.add(r); }
            public void onError(NVSLError e) { ev.add("identification refused " + e.getCode()); }
        });
        live.push(200, 0).push(1000, 6000).close();
        Tk.await("identification", () -> !found.isEmpty() || ev.size() > 6);
        assertEquals(List.of("loaded true", "segment 1", "segment 2", "refused 6", "refused 9", "enrolled home_cfg.svm"), ev);
        assertEquals("home", found.get(0).getSpeakers().get(0).getBestEntry().voiceId);
        engine.release();
    }

    /** A voiceprint made without a speaker id comes back from its JSON form. */
    @Test
    public void restoresVoiceprintFromJson() throws Exception {
        assertEquals(home, NVSLVoiceprint.createFromJSON(home.toJSON()));
    }
}
