/*
 * Wraps an NcsCloudDataDownloader so that a download can continue from where it last stopped, even
 * after a restart. Resume points live in an in-memory table keyed by download request. The table
 * is loaded from rps.save in the "persistent_downloader" file area during construction and
 * rewritten in full after every commit, clear or clearAll. download starts from the stored resume
 * point for the request if there is one, and turns the underlying success or error callback into a
 * chunk, a progress fraction and a Status. Only commit stores a new resume point; download itself
 * never changes the table.
 */
package com.ixnotec.dragon.toolkit.cloudservices.datadownloader;

import com.ixnotec.dragon.toolkit.cloudservices.CloudServices;
import com.ixnotec.dragon.toolkit.cloudservices.TransactionError;
import com.ixnotec.dragon.toolkit.cloudservices.TransactionResult;
import com.ixnotec.dragon.toolkit.core.data.Data;
import com.ixnotec.dragon.toolkit.oem.api.FileManager;
import com.ixnotec.dragon.toolkit.oem.api.JSONCompliant;
import com.ixnotec.dragon.toolkit.oem.api.Logger;
import com.ixnotec.dragon.toolkit.oem.api.NMTContext;
import com.ixnotec.dragon.toolkit.oem.api.checks.ArgChecks;
import com.ixnotec.dragon.toolkit.oem.api.json.SafeJsonObject;
import com.ixnotec.dragon.toolkit.oem.impl.FileManagerOem;
import com.ixnotec.dragon.toolkit.util.internal.StringEncoder;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The persistent downloader relies on a NcsCloudDataDownloader. It saves the resume points of committed downloads
 * and loads the resume point of an interrupted download.
 */
public class NcsPersistentDownloader {

    private final NcsCloudDataDownloader downloader;
    /**
     * Assigned in loadResumePoints during construction, so every later save uses the same file
     * area.
     */
    private FileManager fileManager;

    /**
     * One received chunk as passed to the listener; only this class can build one, and it carries
     * the resume point that commit stores.
     */
    public static class Downloadable {
        public final String id;
        public final int chunkId;
        public final boolean newVersion;
        public final Data.Sequence chunk;

        private Downloadable(String id, int chunkId, boolean newVersion, Data.Sequence chunk,
                             NcsCloudDataDownloader.ResumePoint resumePoint) {
            this.id = id;
            this.chunkId = chunkId;
            this.newVersion = newVersion;
            this.chunk = chunk;
            this.resumePoint = resumePoint;
        }

        /**
         * Package-private so callers can hand the Downloadable back to commit but cannot read or
         * alter the resume point from outside the package.
         */
        final NcsCloudDataDownloader.ResumePoint resumePoint;
    }

    /**
     * SOFT_ERROR is reported only for connection and timeout failures; any other failure, or a
     * reply that cannot be read, gives HARD_ERROR.
     */
    public enum Status {
        COMPLETED, DOWNLOAD_IN_PROGRESS, SOFT_ERROR, HARD_ERROR
    }

    /**
     * Called once per download step, from either the success or the error callback; the
     * downloadable is null except after a successfully parsed reply.
     */
    public interface PersistentDownloadListener {
        /**
         * @param downloader
         *            reference to the PersistentDownloader object from which you are currently downloading data
         * @param downloadable data blob
         * @param percentDownloaded fraction of the items downloaded so far, or -1 if unknown
         * @param status state of the operation
         */
        void onDone(NcsPersistentDownloader downloader, Downloadable downloadable,
                    float percentDownloaded, Status status);
    }

    /**
     * @param cloudServices
     *            Fully initialized CloudServices
     * @param config
     *            config for downloader
     */
    public NcsPersistentDownloader(CloudServices cloudServices, NcsCloudDataDownloaderConfig config) {
        downloader = new NcsCloudDataDownloader(cloudServices, config);
        // The saved table must be loaded before download is called, because download looks up
        // resume points in it.
        loadResumePoints(cloudServices.getContext().getAppContext());
    }

    /**
     * @param cloudServices Fully initialized CloudServices
     */
    public NcsPersistentDownloader(CloudServices cloudServices) {
        downloader = new NcsCloudDataDownloader(cloudServices);
        loadResumePoints(cloudServices.getContext().getAppContext());
    }

    private void loadResumePoints(NMTContext appContext) {
        fileManager = new FileManagerOem(appContext, null, null, "persistent_downloader");
        if (fileManager.exists("rps.save")) {
            int size = fileManager.getSize("rps.save");
            // The whole file is read into a buffer sized from the file length and decoded as UTF-8
            // JSON.
            FileInputStream fis = fileManager.openFileForReading("rps.save");
            byte[] buffer = new byte[size];
            try {
                fis.read(buffer);
                resumePoints = ResumePointTable.fromJSON(new SafeJsonObject(new String(buffer, "UTF-8")));
            } catch (Exception e) {
                Logger.warn(this, "Exception thrown while accessing saved resume points:" + e);
            }
            try {
                fis.close();
            } catch (IOException e) {
            }
        }
        
        // start with fresh state anyway
        if (resumePoints == null) {
            resumePoints = new ResumePointTable();
        }
    }

    private void saveResumePoints() {
        FileOutputStream fos = fileManager.openFileForWriting("rps.save");
        try {
            // The whole table is written every time, so the file always replaces its previous
            // contents rather than appending to them.
            fos.write(StringEncoder.toBytes(resumePoints.toJSON().toString()));
            fos.close();
        } catch (IOException e) {
            // clean up corrupt file.
            try {
                fos.close();
            } catch (IOException e1) {
            }
            // A failed write deletes the file so a partly written table is not loaded next time;
            // loading then falls back to an empty table.
            fileManager.delete("rps.save");
            if (fileManager.exists("rps.save")) {
                Logger.warn(this,
                        "saveResumePoints(): cleaning up unsuccessful saved resume points failed!!! (rps.save)");
            }
        }
    }


    /**
     * The request object is used as a key when downloading subsequent updates.
     * <p>
     * @param request
     *            The {@link NcsDownloadRequest} for the downloaded data.
     * @param downloadListener
     *            Listener notified when a download step is done.
     */
    public void download(final NcsDownloadRequest request, final PersistentDownloadListener downloadListener) {
        ArgChecks.notNull("request", request);
        ArgChecks.notNull("downloadListener", downloadListener);

        NcsCloudDataDownloader.DownloadListener downloaderListener = new NcsCloudDataDownloader.DownloadListener() {
            @Override
            public void onSuccess(NcsCloudDataDownloader downloader, TransactionResult result,
                    NcsCloudDataDownloader.ResumePoint resumePoint) {
                // The defaults cover a negative expectedVersion: the listener then gets
                // HARD_ERROR, a null downloadable and -1 progress.
                Status status = Status.HARD_ERROR;
                Downloadable dataContainer = null;
                float percentDownloaded = -1f;
                if (resumePoint.expectedVersion >= 0) {

                    try {
                        Data.Dictionary contents = result.getContents();
                        Data.Sequence actions = contents.getSequence("actions");
                        Data.Sequence data = contents.getSequence("data");
                        boolean newVersion = false;

                        // Later actions override earlier ones, and if neither request_more nor
                        // complete appears, the status stays HARD_ERROR even though data was
                        // parsed.
                        for (int i = 0; i < actions.size(); i++) {
                            String action = actions.getString(i).value;
                            if (action.equals("purge_all")) {
                                newVersion = true;
                            } else if (action.equals("request_more")) {
                                status = Status.DOWNLOAD_IN_PROGRESS;
                            } else if (action.equals("complete")) {
                                status = Status.COMPLETED;
                            }
                        }
                        // For example, 30 items of 120 gives 0.25; float division means a total of
                        // 0 yields Infinity or NaN instead of throwing.
                        percentDownloaded = resumePoint.currentNumItems / (float) resumePoint.totalNumItems;
                        // chunkId combines the version, the item count and the data sequence, so a
                        // chunk delivered again at the same point gets the same id.
                        int blockHashValue = Arrays.hashCode(new Object[] { resumePoint.currentVersion,
                                resumePoint.currentNumItems, data });
                        dataContainer = new Downloadable(
                                request.id, blockHashValue, newVersion, data, resumePoint);
                    } catch (Exception e) {
                        Logger.error(this,"Error parsing the transaction result when downloading data",e);
                        status = Status.HARD_ERROR;
                        dataContainer = null;
                    }
                }
                // The listener is told even when parsing failed, so the caller always gets exactly
                // one onDone for this callback.
                downloadListener.onDone(NcsPersistentDownloader.this, dataContainer, percentDownloaded, status);
            }

            @Override
            public void onError(NcsCloudDataDownloader downloader, TransactionError error,
                    NcsCloudDataDownloader.ResumePoint resumePoint) {
                Status result;
                switch (error.getType()) {
                    case TransactionError.TYPE_CONNECTION:
                    case TransactionError.TYPE_TIMEOUT:
                        result = Status.SOFT_ERROR;
                        break;
                    default:
                        result = Status.HARD_ERROR;
                        break;
                }
                // Unlike a success, progress here is always computed from the resume point and is
                // never the -1 default.
                downloadListener.onDone(NcsPersistentDownloader.this, null, resumePoint.currentNumItems
                        / (float) resumePoint.totalNumItems, result);
            }
        };

        // The lookup uses the request's equals and hashCode, so an equal request object resumes
        // the same download.
        NcsCloudDataDownloader.ResumePoint resumePoint = resumePoints.get(request);
        if (resumePoint == null) {
            downloader.download(request, downloaderListener);
        } else {
            downloader.download(resumePoint, downloaderListener);
        }
    }

    public void commit(Downloadable result) {
        // save resume point
        resumePoints.put(result.resumePoint.request, result.resumePoint);
        // The commit becomes persistent only when this save succeeds; if it fails, the change
        // stays in memory until the next successful save.
        saveResumePoints();
    }

    /**
     * Stop downloading data.
     */
    public void cancel() {
        downloader.cancel();
    }

    /**
     * Clear persistent state information stored about a data provider.
     * @param dataSelection
     *            Used to identify the persistent data associated with downloaded data.
     */
    public void clear(NcsDownloadRequest dataSelection) {
        // Removing a request that has no entry leaves the table unchanged, but the file is still
        // rewritten.
        resumePoints.remove(dataSelection);
        saveResumePoints();
    }

    /**
     * Clear all persistent state information stored about all downloaded data.
     */
    public void clearAll() {
        resumePoints.clear();
        saveResumePoints();
    }

    /**
     * This explicit null initializer runs before any constructor body, so it never overwrites the
     * table that loadResumePoints fills in.
     */
    private ResumePointTable resumePoints = null;
    
    
    /**
     * Only the values are written to JSON, and on load each key is rebuilt from the resume point's
     * own request field.
     */
    private static final class ResumePointTable extends Hashtable<NcsDownloadRequest, NcsCloudDataDownloader.ResumePoint> implements JSONCompliant {

        @Override
        public JSONObject toJSON() {
            JSONArray table = new JSONArray();
            for (NcsCloudDataDownloader.ResumePoint rp : this.values()) {
                table.put(rp.toJSON());
            }
            SafeJsonObject result = new SafeJsonObject();
            result.putValue("rps_array", table);
            return result;
        }
        
        public static ResumePointTable fromJSON(SafeJsonObject o) throws JSONException {
            ArgChecks.notNull("o", o);
            ResumePointTable result = new ResumePointTable();
            
            JSONArray table = o.getJSONArray("rps_array");
            for (int i=0;i< table.length();i++) {
                NcsCloudDataDownloader.ResumePoint rp = NcsCloudDataDownloader.ResumePoint.createFromJSON(table.getJSONObject(i));
                // If two saved entries share the same request, the later one in the array replaces
                // the earlier one.
                result.put(rp.request, rp);
            }
            
            return result;
        }
    }
}
