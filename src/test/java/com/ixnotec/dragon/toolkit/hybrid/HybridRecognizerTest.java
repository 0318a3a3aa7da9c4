package com.ixnotec.dragon.toolkit.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixnotec.dragon.toolkit.Tk;
import com.ixnotec.dragon.toolkit.audio.AudioType;
import com.ixnotec.dragon.toolkit.cloudservices.CloudServices;
import com.ixnotec.dragon.toolkit.cloudservices.DataParam;
import com.ixnotec.dragon.toolkit.grammar.NcsScenario;
import com.ixnotec.dragon.toolkit.grammar.content.ContentManager;
import com.ixnotec.dragon.toolkit.oem.api.FileManager;
import com.ixnotec.dragon.toolkit.recognition.CloudInterpreter;
import com.ixnotec.dragon.toolkit.recognition.InterpretedRecognition;
import com.ixnotec.dragon.toolkit.recognition.InterpretedRecognitionCombiner;
import com.ixnotec.dragon.toolkit.recognition.LocalRecognitionResult;
import com.ixnotec.dragon.toolkit.recognition.RecognitionInterpreter;
import com.ixnotec.dragon.toolkit.vocon.VoconRecognizer;
import com.ixnotec.dragon.toolkit.vocon.VoconResult;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(manifest = Config.NONE)
public class HybridRecognizerTest {
    @After public void tearDown() { Tk.stop(); }

    /** Local rules of the scenario, and the cloud's dictation of the same speech, interpreted and combined. */
    @Test
    public void recognizesLocallyAndInTheCloud() throws Exception {
        CloudServices cloud = Tk.cloud("Harbor Lights", "Code Nine");
        FileManager fm = Tk.files("hybrid");
        // The cloud part names the command NVC_ASR_CMD with a dictation setting. The local context
        // rule "watch <ch>" takes its slot from the list "chans", which is attached from the
        // ContentManager below.
        NcsScenario tv = NcsScenario.createFromJSON(new JSONObject("{\"name\":\"tv\",\"cloud\":{\"command\":\"NVC_ASR_CMD\",\"settings\":{\"dictation_type\":\"DTV\"}},"
            + "\"vocon_contexts\":[{\"name\":\"c\",\"rules\":[\"watch <ch>\"],\"slots\":{\"ch\":\"chans\"}}],\"word_lists\":{\"chans\":\"custom\"}}"));
        ContentManager cm = new ContentManager();
        cm.setContent(Tk.words("CNN"));
        assertTrue(tv.attachWordList(cm.createWordList(fm, "chans.lst", false), "chans"));
        // Each Vocon choice is copied with its text, confidence and slot values under the result's
        // context name. processForCloud always returns true, and no list is ever reported as
        // needing an update.
        RecognitionInterpreter<LocalRecognitionResult> local = new RecognitionInterpreter<LocalRecognitionResult>() {
            public InterpretedRecognition getInterpretedResult(LocalRecognitionResult r) {
                VoconResult v = (VoconResult) r;
                InterpretedRecognition ir = new InterpretedRecognition(v.getConfidence());
                for (VoconResult.Choice c : v.getChoices()) ir.addChoice(c.text, v.getContextName(), c.confidence, null, c.slotValues);
                return ir;
            }
            public boolean processForCloud(LocalRecognitionResult r, List<DataParam> out) { return true; }
            public List<String> getUpdateRequiredList(LocalRecognitionResult r) { return new ArrayList<>(); }
        };
        final List<Object> out = new ArrayList<>();
        HybridRecognizer hr = HybridRecognizer.createHybridRecognizer(VoconRecognizer.createVoconRecognizer(fm), cloud);
        Tk.PcmSource src = new Tk.PcmSource(AudioType.PCM_16k);
        hr.startRecognition(src, tv, local, new CloudInterpreter(null), new InterpretedRecognitionCombiner(99), new HybridRecognizer.Listener() {
            public void onStartOfSpeech() { out.add("start"); }
            public void onEndOfSpeech() { out.add("end"); }
            public void onResult(HybridRecognitionResult r) { out.add(r); }
            public void onError(HybridRecognitionError e) { out.add(e); }
        });
        // The bytes are read as little-endian 16-bit samples at 16 kHz, the rate passed to
        // speak().
        ByteBuffer speech = ByteBuffer.wrap(Tk.voice().speak("harbor lights", 16000)).order(ByteOrder.LITTLE_ENDIAN);
        src.push(300, 0);
        // Each pass sends 320 samples (640 bytes, 20 ms at 16 kHz). The short view starts at the
        // buffer's position but does not move it, so the position is advanced by 640 by hand.
        // Trailing bytes fewer than 640 are dropped.
        while (speech.remaining() >= 640) { short[] s = new short[320]; speech.asShortBuffer().get(s); speech.position(speech.position() + 640); src.push(s); }
        // 800 ms of trailing silence lets the end of speech be detected.
        src.push(800, 0);
        Tk.await("result", () -> out.size() >= 3);
        assertEquals(List.of("start", "end"), out.subList(0, 2));
        InterpretedRecognition ir = ((HybridRecognitionResult) out.get(2)).getInterpretation();
        // The cloud dictation ranks first and the local rule match second in the combined
        // interpretation.
        assertEquals("harbor lights", ir.getChoice(0).getText());
        assertEquals("watch CNN", ir.getChoice(1).getText());
    }
}
