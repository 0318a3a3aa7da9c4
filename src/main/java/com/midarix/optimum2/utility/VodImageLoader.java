/*
 * Loads bitmaps for image URLs through a memory cache, a file cache and a five-thread download
 * pool. Each URL is mapped to an id string that keys both caches. The getImage variants return
 * whatever the memory cache holds right now. On a miss they queue a PhotosLoader, which reads the
 * cached file or fetches the bytes, writes them to disk, stores the result in memory and then
 * fires the notifier and listener, after which callers ask again. suspendDownload raises the
 * shuttingDown flag, clears the caches and stops the pool, and resumeDownload can resubmit the
 * tasks that never started to a fresh pool.
 */
package com.midarix.optimum2.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.AbstractList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class VodImageLoader {
    
    private final String TAG = "VodImageLoader";
    
    private final VodImageDownloadCompleteNotifier notifier;
    private final VodImageLoadListener listener;
    /**
     * Fallback that getImage returns when the memory cache reports the id but holds a null bitmap.
     * The two-argument getImage overwrites it, and the new value then applies to every later call.
     */
    private Bitmap defaultBitmap;

    VodFileCache fileCache;
    VodMemoryCache memoryCache;

    public ExecutorService executorService;

    private NetworkUtils networkUtils;
    /**
     * URLs with a download queued or running. It is a Vector because callers add to it and pool
     * threads remove from it at the same time. queuePhoto consults it so that repeated requests
     * for one URL submit a single task.
     */
    private AbstractList<String> downloadUrls;

    /**
     * Volatile so that pool threads see the flag set by suspendDownload without any locking.
     */
    private volatile boolean shuttingDown;
    
    private long imageCount;
    private int imageLoaderId;
    /**
     * Maps each URL to its id. clearCache empties it, but imageCount is not reset, so a URL seen
     * again after clearing gets a new, higher id.
     */
    private HashMap<String, String> imageIdMap;

    public VodImageLoader(Context context, VodImageLoadListener listener,
            Bitmap defaultBitmap) {
        this(context, listener, null, defaultBitmap);
    }

    public VodImageLoader(Context context, VodImageLoadListener listener) {
        this(context, listener, null, null);
    }
    
    public VodImageLoader(Context context,
            VodImageDownloadCompleteNotifier notifier) {
        this(context, null, notifier, null);
    }

    public VodImageLoader(Context context, VodImageLoadListener listener,
            VodImageDownloadCompleteNotifier notifier) {
        this(context, listener, notifier, null);
    }

    /**
     * Every other constructor delegates here. The notifier, listener and defaultBitmap may each be
     * null: the callbacks are checked before use, and a null default just makes getImage return
     * null.
     */
    public VodImageLoader(Context context, VodImageLoadListener listener,
            VodImageDownloadCompleteNotifier notifier, Bitmap defaultBitmap) {
        this.notifier = notifier;
        this.listener = listener;
        this.defaultBitmap = defaultBitmap;
        fileCache = new VodFileCache(context);
        executorService = Executors.newFixedThreadPool(5);
        networkUtils = new NetworkUtils(context);
        memoryCache = new VodMemoryCache();
        downloadUrls = new Vector<String>();
        imageCount = 1;
        // Ids are this loader's identity hash followed by a running count. For example, with a
        // hash of 1234, the first new URL gets "12341" and the second gets "12342".
        imageLoaderId = hashCode();
        imageIdMap = new HashMap<String, String>();
    }
    
    /**
     * Synchronized so that the map lookup, the insert and the counter increment happen as one step
     * when several threads call it. A URL that was seen before gets back its stored id.
     */
    private synchronized String getImageId(String imageUrl) {
        String imageId;
        if (imageIdMap.containsKey(imageUrl)) {
            imageId = imageIdMap.get(imageUrl);
        } else {
            imageId = imageLoaderId + "" + imageCount;
            imageIdMap.put(imageUrl, imageId);
            imageCount++;
        }
        return imageId;
    }

    public Bitmap getImage(String imageUrl, Bitmap defaultBitmap) {
        this.defaultBitmap = defaultBitmap;
        return getImage(imageUrl);
    }

    /**
     * There are four outcomes. A cached live bitmap is returned as is. A cached null is replaced
     * by defaultBitmap, and since PhotosLoader stores even a null result, a failed download is not
     * retried here. A recycled bitmap is reloaded from its file or re-queued. When no entry
     * exists, a download is queued and null is returned.
     */
    public Bitmap getImage(String imageUrl) {
        Bitmap bitmap = null;
        boolean downloadImage = false;

        if (shuttingDown == false) {
            String imageId = getImageId(imageUrl);
            bitmap = memoryCache.get(imageId);

            if (memoryCache.containsBitmapForUrl(imageId)) {
                if (bitmap == null) {
                    bitmap = defaultBitmap;
                }
                else if (bitmap.isRecycled()) {
                    bitmap = recreateRecylcedBitmap(imageUrl, imageId, false);
                }
            } else {
                downloadImage = true;
            }
    
            if (downloadImage) {
                queuePhoto(imageUrl, imageId, false);
            }
        }
        else {
            Logging.d(TAG, "getImage", "Not queuing download; ImageLoader has been shutdown");
        }

        return bitmap;
    }
    
    /**
     * Same lookup as getImage, except that a cached null is returned as null rather than being
     * replaced by defaultBitmap.
     */
    public Bitmap getImageforTVtoGo(String imageUrl) {
        Bitmap bitmap = null;
        boolean downloadImage = false;

        if (shuttingDown == false) {
            String imageId = getImageId(imageUrl);
            bitmap = memoryCache.get(imageId);

            if (memoryCache.containsBitmapForUrl(imageId)) {
                if (bitmap == null) {
                    bitmap = null;
                }
                else if (bitmap.isRecycled()) {
                    bitmap = recreateRecylcedBitmap(imageUrl, imageId, false);
                }
            } 
            else {
                downloadImage = true;
            }

            if (downloadImage) {
                queuePhoto(imageUrl, imageId, false);
            }
        }
        else {
            Logging.d(TAG, "getImage", "Not queuing download; ImageLoader has been shutdown");
        }

        return bitmap;
    }
    //Sports Logo
    public Bitmap getImageforTeamLogo(String imageUrl) {
        Bitmap bitmap = null;
        boolean downloadImage = false;

        if (shuttingDown == false) {
            String imageId = getImageId(imageUrl);
            bitmap = memoryCache.get(imageId);

            if (memoryCache.containsBitmapForUrl(imageId)) {
                if (bitmap == null) {
                    bitmap = null;
                }
                else if (bitmap.isRecycled()) {
                    bitmap = recreateRecylcedBitmap(imageUrl, imageId, true);
                }
            } 
            else {
                downloadImage = true;
            }

            if (downloadImage) {
                queuePhoto(imageUrl, imageId, true);
            }
        }
        else {
            Logging.d(TAG, "getImage", "Not queuing download; ImageLoader has been shutdown");
        }

        return bitmap;
    }

    /**
     * Stays true from the moment of queuing until the PhotosLoader for this URL finishes its run.
     */
    public boolean isDownloading(String imageUrl) {
        return downloadUrls.contains(imageUrl);
    }

    /**
     * Skips URLs that are already pending, so repeated cache misses during one download submit
     * only one task.
     */
    private void queuePhoto(String url, String id, boolean isSportsLogo) {
        if (!downloadUrls.contains(url)) {
            if(!downloadUrls.contains(url))      downloadUrls.add(url);
            PhotoToLoad p = new PhotoToLoad(url, id, isSportsLogo);
            if (shuttingDown == false) {
                try {
                    executorService.submit(new PhotosLoader(p));
                } catch (RejectedExecutionException rex) {
                    Logging.e(TAG, "submit request rejected", rex);
                }
            }
            else {
                Logging.e(TAG, "queuePhoto", "new request to thread pool after shutdown");
            }
        }
    }

    /**
     * Runs on a pool thread. A file that exists but fails to decode falls through to the network,
     * and the new bytes overwrite it. The bitmap is decoded before the bytes are written, but any
     * exception, including a write failure, makes the result null.
     */
    private Bitmap getBitmap(String url, String id, boolean isSportsLogo) {
        Bitmap bitmap = null;

        File f = fileCache.getFileForId(id);

        if (f.exists()) {
            bitmap = decodeFile(f);
            if (bitmap != null) {
                return bitmap;
            }
        }

        try {
            byte[] imgBytes = null;
            if(!isSportsLogo){
                   imgBytes = networkUtils.fetchImage(url);
            }else{
                   imgBytes = networkUtils.fetchImageForSportsLogo(url);
            }
            // A null fetch returns before any file is created, so no empty cache file is left
            // behind.
            if (imgBytes == null) {
                return null;
            }

            bitmap = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length);
            OutputStream os = new FileOutputStream(f);
            try {
                os.write(imgBytes);
                Logging.d(TAG, "getBitmap", "Completed downloading image: " + id);
            } finally {
                os.close();
            }
        } catch (Exception ex) {
            Logging.e(TAG, "getBitmap", ex);
            bitmap = null;
        }
        return bitmap;
    }

    private class PhotoToLoad {
        public String url;
        public String id;
        public boolean isSportslogo;

        public PhotoToLoad(String u, String i, boolean isSportslogo) {
            url = u;
            id = i;
            this.isSportslogo = isSportslogo;
        }
    }

    /**
     * Runs on an executor thread, so both callbacks are invoked off the caller's thread.
     */
    class PhotosLoader implements Runnable {
        PhotoToLoad photoToLoad;

        PhotosLoader(PhotoToLoad photoToLoad) {
            this.photoToLoad = photoToLoad;
        }

        @Override
        public void run() {
            Bitmap bmp = null;
            // Checked here so that tasks still queued when suspendDownload runs do nothing.
            if (shuttingDown == false) {
                // fetch image
                boolean isTeamLogo=photoToLoad.isSportslogo;
                bmp = getBitmap(photoToLoad.url, photoToLoad.id, isTeamLogo);

                // add to memory cache
                if (shuttingDown == false) {
                    memoryCache.put(photoToLoad.id, bmp);
                    // notify that the download has completed
                    if (notifier != null) {
                        notifier.imageDownloadCompleted(photoToLoad.url);
                    }

                    // call the listener handler
                    if (listener != null) {
                        listener.handleImageLoaded();
                    }
                }
                else {
                    if (bmp != null) {
                        Logging.d(TAG, "PhotosLoader[run]", "Recycling downloaded image "
                                + "since ImageLoader has been shutdown");
                    }
                }

                // Vector.remove drops only the first match, so the loop clears any further copies.
                // This makes isDownloading false and allows a later miss to queue the URL again.
                boolean matchFound = downloadUrls.remove(photoToLoad.url);
                if (matchFound) {
                    // Remove all remaining copies
                    while (downloadUrls.remove(photoToLoad.url)) {
                    }
                }
            }
            else {
                Logging.d(TAG, "PhotosLoader[run]", "Skipping download since "
                        + "ImageLoader has been shutdown");
            }
        }
    }

    /**
     * The decoded bitmap is not put back into the memory cache, so every call that meets the
     * recycled entry decodes the file again. When the file is missing or undecodable, a download
     * is queued and null is returned until the callback fires.
     */
    private Bitmap recreateRecylcedBitmap(String url, String id, boolean isTeamLogo) {
        File f = fileCache.getFileForId(id);

        if (f.exists()) {
            Bitmap bitmap2 = decodeFile(f);
            if (bitmap2 != null) {
                return bitmap2;
            }
        }

        queuePhoto(url, id, isTeamLogo);

        return null;
    }

    /**
     * Decodes at full size because no options are passed. Open and close errors are logged and
     * yield null, and BitmapFactory itself returns null for data it cannot decode.
     */
    private Bitmap decodeFile(File fileToDecode) {
        Bitmap bitmap = null;
        try {
            FileInputStream fis = new FileInputStream(fileToDecode);
            try {
                bitmap = BitmapFactory.decodeStream(fis, null, null);
            } finally {
                fis.close();
            }
        } catch (FileNotFoundException e) {
            Logging.i(TAG, "decodeFile", e.getMessage());
        } catch (IOException e) {
            Logging.i(TAG, "decodeFile", e.getMessage());
        }
        return bitmap;
    }

    public void clearCache() {
        if (memoryCache != null) {
            memoryCache.clear();
        }
        if (fileCache != null) {
            fileCache.clear();
        }
        if (imageIdMap != null) {
            imageIdMap.clear();
        }
    }

    /**
     * Clears the flag first so that the resubmitted PhotosLoaders pass their shuttingDown checks.
     * The pool is rebuilt only when it has been shut down. The pending URLs are still in
     * downloadUrls and are removed as each task finishes.
     */
    public void resumeDownload(List<Runnable> pendingList) {
        shuttingDown = false;
        if (executorService.isShutdown()) {
            executorService = Executors.newFixedThreadPool(5);
            Logging.i(TAG, "", "Re-spawning 5 threads");
        }

        if (pendingList != null) {
            Logging.i(TAG, "resumeDownload", "Resuming " + pendingList.size() + " downloads.");
            for (Runnable dwnload : pendingList) {
               executorService.execute(dwnload);
            }
        }
    }

    /**
     * The order matters. Raising the flag first makes running loaders drop their results.
     * shutdownNow then interrupts the workers and returns the tasks that never started, which
     * resumeDownload can take back. The result is null when there is no executor.
     */
    public List<Runnable> suspendDownload() {
        List<Runnable> list = null;

        shuttingDown = true;
        clearCache();

        if (executorService != null) {
            Logging.i(TAG, "suspendDownload", "Shutting down VOD image downloader");
            list = executorService.shutdownNow();
        }
        else {
            Logging.e(TAG, "suspendDownload", "Shutting down call on non-existent VOD image downloader");
        }
        return list;
    }

    /**
     * Receives the URL after every finished download, including one whose bitmap came back null.
     * It is called on a pool thread.
     */
    public interface VodImageDownloadCompleteNotifier {
        void imageDownloadCompleted(String imageUrl);
    }

    /**
     * Carries no URL, so a listener must look up the images it wants again. It is called on a pool
     * thread after the notifier.
     */
    public interface VodImageLoadListener {
        void handleImageLoaded();
    }
}
