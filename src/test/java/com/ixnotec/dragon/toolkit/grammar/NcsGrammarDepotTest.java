/*
 * Tests NcsGrammarDepot built from one en-US JSON description with two ContentManager entries.
 * Upload outcomes go to done as "id status count" strings, and await(n) waits for exactly n of
 * them. The first test shows that the batch upload waits for all content, re-uploads only changes
 * and clears the cloud list. It also checks the list against the cloud's own copy, downloaded with
 * NcsCloudDataDownloader. The second test covers a language whose scenarios name no lists.
 */
package com.ixnotec.dragon.toolkit.grammar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixnotec.dragon.toolkit.Tk;
import com.ixnotec.dragon.toolkit.cloudservices.CloudServices;
import com.ixnotec.dragon.toolkit.cloudservices.TransactionError;
import com.ixnotec.dragon.toolkit.cloudservices.TransactionResult;
import com.ixnotec.dragon.toolkit.cloudservices.datadownloader.NcsCloudDataDownloader;
import com.ixnotec.dragon.toolkit.cloudservices.datadownloader.NcsDownloadRequest;
import com.ixnotec.dragon.toolkit.grammar.NcsGrammarDepot.ContentManagerEntry;
import com.ixnotec.dragon.toolkit.grammar.content.ContentManager;
import com.ixnotec.dragon.toolkit.oem.api.FileManager;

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
public class NcsGrammarDepotTest {
    /**
     * The tv scenario has one context, "channels", whose slot chan is filled from the word list
     * "channels" stored under "custom"; it also names "contacts" as its contact list. The Elvis
     * grammar fills its names slot from "contacts".
     */
    static final String JSON = "{\"grammars\":[{\"language\":\"en-US\","
        + "\"scenarios\":{\"tv\":{\"name\":\"tv\",\"vocon_contexts\":[{\"name\":\"channels\",\"rules\":[\"watch <chan>\"],\"slots\":{\"chan\":\"channels\"}}],"
        + "\"contact_list_id\":\"contacts\",\"word_lists\":{\"channels\":\"custom\"}}},"
        + "\"elvis_grammar\":{\"name\":\"g\",\"phrases\":[\"call <names>\"],\"slots\":[{\"id\":\"names\",\"slot_type\":1,\"rebuild_mode\":0,\"requires_wordlist\":true,\"words\":[]}],\"word_lists\":{\"contacts\":\"names\"}},"
        + "\"vocon_grammar\":{\"name\":\"v\",\"contexts\":[]}}]}";
    final List<String> done = new ArrayList<>();
    final ContentManager contacts = new ContentManager(), channels = new ContentManager();
    FileManager fm;

    @After public void tearDown() { Tk.stop(); }

    /**
     * Each call builds a new depot from the same JSON and FileManager, so only state kept through
     * fm carries over between depots.
     */
    NcsGrammarDepot depot() throws Exception {
        return NcsGrammarDepot.createFromJSON(new JSONObject(JSON), fm, new ContentManagerEntry("contacts", contacts), new ContentManagerEntry("channels", channels));
    }

    void await(int n) { Tk.await("depot", () -> done.size() == n); }

    /** The cloud's copy of the channels list. */
    String serverChannels(CloudServices cloud) {
        List<String> got = new ArrayList<>();
        new NcsCloudDataDownloader(cloud).download(new NcsDownloadRequest.Builder("channels", "custom").build(), new NcsCloudDataDownloader.DownloadListener() {
            public void onSuccess(NcsCloudDataDownloader d, TransactionResult r, NcsCloudDataDownloader.ResumePoint rp) { got.add(r.getContents().getSequence("data").toString()); }
            public void onError(NcsCloudDataDownloader d, TransactionError e, NcsCloudDataDownloader.ResumePoint rp) { got.add("error"); }
        });
        Tk.await("download", () -> !got.isEmpty());
        return got.get(0);
    }

    /** Word lists go up once their content is known, then only their changes; scenarios get them; clearing empties the cloud. */
    @Test
    public void uploadsWordListsAndGivesScenarios() throws Exception {
        CloudServices cloud = Tk.cloud();
        fm = Tk.files("depot");
        NcsGrammarDepot depot = depot();
        NcsGrammarDepot.GrammarUploadListener l = (id, status, n) -> done.add(id + " " + status + " " + n);
        depot.uploadServerWordLists(cloud, l);
        contacts.setContent(Tk.words("John", "Mary"));
        // The batch has not started because the channels content is still unset.
        assertTrue(done.isEmpty()); // waits for every content manager
        channels.setContent(Tk.words("BBC One", "CNN", "ESPN"));
        await(1);
        // Uploading unchanged content again gives a different status and a count of 0.
        depot.uploadServerWordList("channels", cloud, false, l);
        await(2);
        channels.setContent(Tk.words("BBC One", "HBO"));
        depot = depot(); // a new depot loads its lists with the new content and the accepted state
        depot.uploadServerWordList("channels", cloud, false, l);
        await(3);
        assertEquals("[\"BBC One\",\"HBO\"]", serverChannels(cloud));
        assertTrue(depot.getScenario("tv").getVoconContexts().get(0).isComplete());
        assertNotNull(depot.getElvisGrammar());
        // Clearing leaves the cloud copy empty, as the download below checks.
        depot.clearServerWordLists(cloud, l);
        await(4);
        assertEquals("[]", serverChannels(cloud));
        // The batch and the clear report the id "unknown"; the single-list uploads report
        // "channels".
        assertEquals(List.of("unknown 0 3", "channels 1 0", "channels 0 3", "unknown 0 0"), done);
    }

    /** A language whose scenarios need no lists has nothing to upload, also after such a batch without a listener. */
    @Test
    public void nothingToUploadWithoutLists() throws Exception {
        CloudServices cloud = Tk.cloud();
        fm = Tk.files("depot");
        // The scenario's only context has the rule "stop" and no slots. The substring splices in
        // the rest of the shared JSON from "elvis_grammar" on.
        NcsGrammarDepot depot = NcsGrammarDepot.createFromJSON(new JSONObject("{\"grammars\":[{\"language\":\"en-US\","
            + "\"scenarios\":{\"tv\":{\"name\":\"tv\",\"vocon_contexts\":[{\"name\":\"c\",\"rules\":[\"stop\"]}]}}," + JSON.substring(JSON.indexOf("\"elvis_grammar\""))),
            fm, new ContentManagerEntry("contacts", contacts));
        contacts.setContent(Tk.words("John"));
        // A batch with a null listener must run without failing before the second batch is asked
        // for.
        depot.uploadServerWordLists(cloud, null);
        depot.uploadServerWordLists(cloud, (id, status, n) -> done.add(id + " " + status + " " + n));
        await(1);
        assertEquals(List.of("unknown 1 0"), done);
    }
}
