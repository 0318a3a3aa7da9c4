package com.ixnotec.dragon.toolkit.cloudservices.datadownloader;

import static org.junit.Assert.assertEquals;

import com.ixnotec.dragon.toolkit.Tk;
import com.ixnotec.dragon.toolkit.cloudservices.CloudServices;
import com.ixnotec.dragon.toolkit.cloudservices.TransactionError;
import com.ixnotec.dragon.toolkit.cloudservices.TransactionResult;
import com.ixnotec.dragon.toolkit.cloudservices.datadownloader.NcsPersistentDownloader.Status;
import com.ixnotec.dragon.toolkit.cloudservices.datauploader.NcsCloudDataUploader;
import com.ixnotec.dragon.toolkit.cloudservices.datauploader.NcsCloudDataUploaderConfig;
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
public class NcsPersistentDownloaderTest {
    CloudServices cloud;
    /**
     * A chunk size of 2 keeps a five-word list from arriving in a single chunk, which exercises
     * the resume across rounds.
     */
    final NcsDownloadRequest request = new NcsDownloadRequest.Builder("shows", "custom").setChunkSize(2).build();

    @After public void tearDown() { Tk.stop(); }

    void upload(FileManager fm, String... words) {
        ContentManager cm = new ContentManager();
        cm.setContent(Tk.words(words));
        // A one-element array, because the anonymous listener can only capture effectively final
        // locals.
        final NcsCloudDataUploader.Status[] done = new NcsCloudDataUploader.Status[1];
        new NcsCloudDataUploader(cloud, new NcsCloudDataUploaderConfig(), fm).uploadData("shows", "custom", "en-US", cm.createWordList(fm, "shows.lst", false), false,
            new NcsCloudDataUploader.UploadListener() {
                public void onDone(NcsCloudDataUploader u, NcsCloudDataUploader.Status s, String id, long n) { done[0] = s; }
                public void onServerResult(NcsCloudDataUploader u, String id, TransactionResult r) {}
                public void onServerError(NcsCloudDataUploader u, String id, TransactionError e) {}
            });
        Tk.await("upload", () -> done[0] != null);
        assertEquals(NcsCloudDataUploader.Status.SUCCESS, done[0]);
    }

    /** Downloads, committing each chunk, until complete: "purge" when a new version starts, then the items. */
    List<String> download(NcsPersistentDownloader pd) {
        List<String> got = new ArrayList<>();
        Status[] status = new Status[1];
        int rounds = 0;
        do {
            // The status is reset before every request, so the wait below only ends on this
            // round's callback.
            status[0] = null;
            pd.download(request, (d, chunk, fraction, s) -> {
                if (chunk.newVersion) got.add("purge");
                for (int i = 0; i < chunk.chunk.size(); i++) got.add(chunk.chunk.getString(i).value);
                // The commit happens inside the callback, before the status is set, so the saved
                // point has already moved past this chunk when the next round, or a new
                // downloader, starts.
                pd.commit(chunk);
                status[0] = s;
            });
            Tk.await("chunk", () -> status[0] != null);
        } while (status[0] == Status.DOWNLOAD_IN_PROGRESS && ++rounds < 9);
        assertEquals(got.toString(), Status.COMPLETED, status[0]);
        return got;
    }

    /** A word list uploaded to the cloud comes back in chunks; a new downloader resumes from the saved point. */
    @Test
    public void downloadsInChunksAndResumes() throws Exception {
        cloud = Tk.cloud();
        FileManager fm = Tk.files("lists");
        upload(fm, "Friends", "Seinfeld", "Frasier", "Cheers", "Taxi");
        assertEquals(List.of("purge", "Friends", "Seinfeld", "Frasier", "Cheers", "Taxi"), download(new NcsPersistentDownloader(cloud)));
        // A brand-new downloader on the same cloud gets nothing, so the committed resume point
        // outlives the downloader instance.
        assertEquals(List.of(), download(new NcsPersistentDownloader(cloud)));
        upload(fm, "Friends", "Taxi", "Lost");
        // After a second upload, the download starts over with "purge" and all three words rather
        // than only the added "Lost".
        assertEquals(List.of("purge", "Friends", "Taxi", "Lost"), download(new NcsPersistentDownloader(cloud)));
    }
}
