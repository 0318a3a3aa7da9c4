package com.ixnotec.dragon.toolkit.oem.api;

import java.io.File;

/**
 * The platform's application context, as far as the toolkit needs it.
 */
public interface NMTContext {

    /**
     * @return the context of the whole application (may be this one)
     */
    NMTContext getAppContext();

    /**
     * @return the platform object behind this context (on Android an android.content.Context)
     */
    Object getNativeContext();

    /**
     * @return the application's private files directory
     */
    File getFilesDir();

    /**
     * @return the external storage directory
     */
    File getExternalStorageDirectory();

    /**
     * @param path an asset directory ("" is the asset root)
     * @return the names in that directory, never null
     */
    String[] listAssets(String path);

    /**
     * @param fileName the asset's path
     * @return a descriptor of the asset, or null if it cannot be opened
     */
    NMTAssetFileDescriptor openFd(String fileName);
}
