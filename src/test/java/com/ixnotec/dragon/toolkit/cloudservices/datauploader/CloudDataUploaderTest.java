package com.ixnotec.dragon.toolkit.cloudservices.datauploader;

import static org.junit.Assert.assertEquals;

import com.ixnotec.dragon.toolkit.Tk;
import com.ixnotec.dragon.toolkit.cloudservices.CloudServices;
import com.ixnotec.dragon.toolkit.cloudservices.TransactionError;
import com.ixnotec.dragon.toolkit.cloudservices.TransactionResult;
import com.ixnotec.dragon.toolkit.grammar.content.ContentManager;
import com.ixnotec.dragon.toolkit.oem.api.FileManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(manifest = Config.NONE)
public class CloudDataUploaderTest {
    final List<String> ev = new ArrayList<>();

    @After public void tearDown() { Tk.stop(); }

    void upload(CloudDataUploader up, ContentManager cm, FileManager fm, String... words) {
        cm.setContent(Tk.words(words));
        // The size is taken before the call, so the wait ends on exactly this upload's callback.
        int n = ev.size();
        up.uploadData("channels", "custom", null, cm.createWordList(fm, "channels.lst", false), new CloudDataUploader.UploadListener() {
            public void onSuccess(CloudDataUploader u, TransactionResult r, String gid, boolean nothing) { ev.add(gid + (nothing ? " unchanged" : " uploaded")); }
            public void onError(CloudDataUploader u, TransactionError e, String gid) { ev.add(gid + " refused"); }
        });
        Tk.await("upload", () -> ev.size() > n);
    }

    /** Uploads a word list, then only its changes; deleting all makes the server refuse changes to the deleted copy. */
    @Test
    public void uploadsChangesAndDeletesAll() throws Exception {
        CloudServices cloud = Tk.cloud();
        FileManager fm = Tk.files("lists");
        ContentManager channels = new ContentManager();
        CloudDataUploader up = new CloudDataUploader(cloud, new CloudDataUploaderConfig("NVC_DATA_UPLOAD_CMD", null, 40000, 2, 4));
        upload(up, channels, fm, "BBC One", "CNN", "ESPN", "HBO", "MTV", "Nick");
        // The same six words a second time report "unchanged" (nothing=true), so the uploader
        // recognises content identical to what it last sent.
        upload(up, channels, fm, "BBC One", "CNN", "ESPN", "HBO", "MTV", "Nick");
        // A changed list is sent again and reported as "uploaded".
        upload(up, channels, fm, "BBC One", "CNN", "Discovery");
        up.deleteAll(new CloudDataUploader.DeleteListener() {
            public void onSuccess(CloudDataUploader u, TransactionResult r) { ev.add("deleted"); }
            public void onError(CloudDataUploader u, TransactionError e) { ev.add("delete failed"); }
        });
        // Three upload events plus the delete make four.
        Tk.await("delete", () -> ev.size() == 4);
        // After deleteAll, this upload is refused and reported through onError.
        upload(up, channels, fm, "BBC One", "CNN");
        assertEquals(List.of("channels uploaded", "channels unchanged", "channels uploaded", "deleted", "channels refused"), ev);
    }

    /** An uploader that keeps no checksums sends a changed list whole, and the server takes it. */
    @Test
    public void uploadsWholeWithoutFileManager() throws Exception {
        CloudServices cloud = Tk.cloud();
        // The FileManager is still needed to write the word list files, even though the uploader
        // below gets null instead.
        FileManager fm = Tk.files("lists");
        for (String[] words : new String[][] {{"BBC One", "CNN"}, {"BBC One", "HBO"}}) {
            ContentManager cm = new ContentManager();
            cm.setContent(Tk.words(words));
            int n = ev.size();
            // The null FileManager leaves this uploader without stored checksums. Its second list
            // differs from the first, and both uploads are expected to report SUCCESS.
            new NcsCloudDataUploader(cloud, new NcsCloudDataUploaderConfig(), null).uploadData("channels", "custom", null, cm.createWordList(fm, "channels.lst", false), false,
                new NcsCloudDataUploader.UploadListener() {
                    public void onDone(NcsCloudDataUploader u, NcsCloudDataUploader.Status s, String id, long w) { ev.add(id + " " + s); }
                    public void onServerResult(NcsCloudDataUploader u, String id, TransactionResult r) {}
                    public void onServerError(NcsCloudDataUploader u, String id, TransactionError e) {}
                });
            Tk.await("upload", () -> ev.size() > n);
        }
        assertEquals(List.of("channels SUCCESS", "channels SUCCESS"), ev);
    }
}
