/*
 * Drives NativeElvis with a JSON grammar whose slot is filled from a contact word list, then
 * checks both recognition and wake-up. A recognition result is read through ElvisInterpreter,
 * which checks the choice texts and the slot phrase. Then a wake-up session is started on fresh
 * audio, stopped, and awaited until the session is gone before release.
 */
package com.ixnotec.dragon.toolkit.elvis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixnotec.dragon.toolkit.Tk;
import com.ixnotec.dragon.toolkit.audio.AudioType;
import com.ixnotec.dragon.toolkit.grammar.content.ContentManager;
import com.ixnotec.dragon.toolkit.oem.api.FileManager;
import com.ixnotec.dragon.toolkit.recognition.ElvisInterpreter;
import com.ixnotec.dragon.toolkit.recognition.InterpretedRecognition;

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
public class NativeElvisTest {
    @After public void tearDown() { Tk.stop(); }

    /** A grammar whose word slot takes a word list; recognition, its interpretation, then a wake-up phrase. */
    @Test
    public void recognizesGrammarAndWakesUp() throws Exception {
        FileManager fm = Tk.files("elvis");
        NativeElvis elvis = new NativeElvis(fm);
        // The grammar has the phrases "call <names>" and "stop". Its slot "names" needs a word
        // list, and word_lists maps the list id "contacts" to that slot.
        Grammar g = Grammar.createFromJSON(new JSONObject("{\"name\":\"cmds\",\"phrases\":[{\"phrase\":\"call <names>\"},\"stop\"],"
            + "\"slots\":[{\"id\":\"names\",\"slot_type\":1,\"rebuild_mode\":0,\"requires_wordlist\":true,\"words\":[]}],\"word_lists\":{\"contacts\":\"names\"}}"));
        ContentManager contacts = new ContentManager();
        contacts.setContent(Tk.words("John", "Mary Ann"));
        // Attaching under the id "contacts" matches the grammar's word_lists entry, so it returns
        // true.
        assertTrue(g.attachWordList(contacts.createWordList(fm, "contacts.lst", false), "contacts"));
        final List<String> ev = new ArrayList<>();
        elvis.loadGrammar(g, (e, ok) -> ev.add("loaded " + ok));
        final List<ElvisResult> results = new ArrayList<>();
        // push returns the source, so the audio is queued in one chained expression: 200 ms of
        // silence, 600 ms of tone, 600 ms of silence.
        elvis.startRecognition(new Tk.PcmSource(AudioType.PCM_16k).push(200, 0).push(600, 8000).push(600, 0), results::add, null);
        Tk.await("result", () -> !results.isEmpty());
        assertEquals("[loaded true]", ev.toString());
        InterpretedRecognition ir = new ElvisInterpreter().getInterpretedResult(results.get(0));
        // Three choices are expected, but only the two contact-based ones are checked by text.
        assertEquals(3, ir.getChoiceCount());
        assertEquals("call John", ir.getChoice(0).getText());
        assertEquals("call Mary Ann", ir.getChoice(1).getText());
        // Phrase 1 of "call Mary Ann" is the slot part that follows "call".
        InterpretedRecognition.Phrase slot = ir.getChoice(1).getPhrases().get(1);
        assertEquals("names Mary Ann", slot.getSlot() + " " + slot.getText());

        final List<ElvisResult> wake = new ArrayList<>();
        elvis.startWakeup(new Tk.PcmSource(AudioType.PCM_16k).push(200, 0).push(500, 8000).push(500, 0),
            new WakeupParam.Builder(List.of("hello box")).build(), wake::add, null);
        Tk.await("wake-up", () -> !wake.isEmpty());
        assertEquals("hello box", wake.get(0).getChoiceList().get(0).toString());
        elvis.stopListening();
        // The package-private currentSession is read directly; it returning to null means the
        // wake-up session has ended, and only then is the engine released.
        Tk.await("end of wake-up", () -> elvis.currentSession == null);
        elvis.release();
    }
}
