/*
 * Adapts an Android Context to NMTContext, forwarding directory and asset calls to the Context and
 * its AssetManager. openFd first asks the AssetManager for a file descriptor; when that throws, it
 * copies the asset into a cache subdirectory and serves descriptors over the copy. Equality and
 * hashing use the identity of the wrapped Context, so two wrappers of the same Context are
 * interchangeable as map keys.
 */
package com.ixnotec.dragon.toolkit.oem.impl;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.os.Environment;

import com.ixnotec.dragon.toolkit.oem.api.Logger;
import com.ixnotec.dragon.toolkit.oem.api.NMTAssetFileDescriptor;
import com.ixnotec.dragon.toolkit.oem.api.NMTContext;
import com.ixnotec.dragon.toolkit.oem.api.util.Preconditions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * NMTContext over an android.content.Context.
 */
public final class NMTContextOem implements NMTContext {

    private final Context context;

    /**
     * @param context an android.content.Context
     */
    public NMTContextOem(Object context) {
        Preconditions.checkNotNull("context", context);
        // The null check runs first, so null gives NullPointerException and a wrong type gives
        // IllegalArgumentException.
        Preconditions.checkArgument("context", "an android.content.Context", context instanceof Context);
        this.context = (Context) context;
    }

    @Override
    public NMTContext getAppContext() {
        Context app = context.getApplicationContext();
        // Returns this when the context already is the application context or has none, so callers
        // do not get a new wrapper per call.
        return (app == null || app == context) ? this : new NMTContextOem(app);
    }

    @Override
    public Object getNativeContext() {
        return context;
    }

    @Override
    public File getFilesDir() {
        return context.getFilesDir();
    }

    @SuppressWarnings("deprecation")
    @Override
    public File getExternalStorageDirectory() {
        return Environment.getExternalStorageDirectory();
    }

    @Override
    public String[] listAssets(String path) {
        try {
            String[] names = context.getAssets().list(path);
            // A null listing is turned into an empty array, as is an IOException, so callers
            // cannot tell a missing path from a failed listing.
            return names != null ? names : new String[0];
        } catch (IOException e) {
            Logger.warn(this, "Unable to list assets in " + path + ": " + e);
            return new String[0];
        }
    }

    @Override
    public NMTAssetFileDescriptor openFd(String fileName) {
        try {
            final AssetFileDescriptor afd = context.getAssets().openFd(fileName);
            // Each method delegates to the AssetFileDescriptor; close releases it.
            return new NMTAssetFileDescriptor() {
                @Override
                public FileInputStream createInputStream() throws IOException {
                    return afd.createInputStream();
                }

                @Override
                public long getDeclaredLength() {
                    return afd.getDeclaredLength();
                }

                @Override
                public void close() throws IOException {
                    afd.close();
                }
            };
        } catch (IOException | RuntimeException e) {
            // Compressed assets have no file descriptor: a copy in the cache directory serves
            // instead.
            return openCopy(fileName);
        }
    }

    private NMTAssetFileDescriptor openCopy(String fileName) {
        // The copy mirrors the asset's path under cacheDir/nmt_assets; for example
        // "voice/model.bin" becomes cacheDir/nmt_assets/voice/model.bin, and its parent
        // directories are created below.
        final File copy = new File(new File(context.getCacheDir(), "nmt_assets"), fileName);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(fileName);
            File dir = copy.getParentFile();
            // isDirectory is tested first so an existing directory does not count as a mkdirs
            // failure.
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            out = new FileOutputStream(copy);
            byte[] buffer = new byte[8192];
            int read;
            // The loop stops at -1 at end of stream; every call copies again and overwrites the
            // previous copy.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Logger.error(this, "Unable to open asset " + fileName + ": " + e);
            // openFd then returns null; the finally block still closes both streams.
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        return new NMTAssetFileDescriptor() {
            @Override
            public FileInputStream createInputStream() throws IOException {
                return new FileInputStream(copy);
            }

            @Override
            public long getDeclaredLength() {
                // The length is read from the copied file at call time.
                return copy.length();
            }
        };
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }

    @Override
    public boolean equals(Object other) {
        // Identity comparison of the wrapped Context, kept consistent with hashCode below.
        return (other instanceof NMTContextOem) && ((NMTContextOem) other).context == context;
    }

    @Override
    public int hashCode() {
        // Identity hash, matching equals, so wrappers of one Context hash alike whatever the
        // Context's own hashCode does.
        return System.identityHashCode(context);
    }
}
