/*
 * Handles expansion files for FileManager on Android, where a mount is only a check.
 * mountExpansionFile validates each named zip through getExpansionFileStatus and records the names
 * in the mounted set only when every check passes; unmount removes names from that set. Both sides
 * lock the set itself, since mounts and unmounts may come from different threads. The delegating
 * constructors fill in an empty asset path, an empty internal path and a null external path.
 */
package com.ixnotec.dragon.toolkit.oem.impl;

import com.ixnotec.dragon.toolkit.oem.api.FileManager;
import com.ixnotec.dragon.toolkit.oem.api.Logger;
import com.ixnotec.dragon.toolkit.oem.api.NMTContext;
import com.ixnotec.dragon.toolkit.oem.api.util.Preconditions;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipFile;

/**
 * FileManager on Android. The shorter constructors serve assets from the asset root and read and
 * write in the application's files directory, with no external directory. Expansion files are zip
 * files in the external directory, or in the files directory when there is none.
 */
public final class FileManagerOem extends FileManager {

    /**
     * Guarded by its own monitor; being a set, a name mounted twice is removed by a single
     * unmount.
     */
    private final Set<String> mounted = new HashSet<String>();

    public FileManagerOem(NMTContext context, String assetExt) {
        this(context, assetExt, "", "", null);
    }

    public FileManagerOem(NMTContext context, String assetExt, String assetPath) {
        this(context, assetExt, assetPath, "", null);
    }

    public FileManagerOem(NMTContext context, String assetExt, String assetPath, String internalFilePath) {
        this(context, assetExt, assetPath, internalFilePath, null);
    }

    public FileManagerOem(NMTContext context, String assetExt, String assetPath, String internalFilePath, String externalFilePath) {
        super(context, assetExt, assetPath, internalFilePath, externalFilePath);
    }

    @Override
    public ExpansionStatus mountExpansionFile(String mainFileName, String patchFileName) {
        ExpansionStatus status = getExpansionFileStatus(mainFileName);
        // The patch is checked only after the main file is OK, so the first failure is returned;
        // for example, a missing main file returns FILE_NOT_FOUND without looking at the patch.
        if (status == ExpansionStatus.OK && patchFileName != null) {
            status = getExpansionFileStatus(patchFileName);
        }
        // A failed check leaves the set unchanged, so a partly valid pair is never half recorded.
        if (status == ExpansionStatus.OK) {
            synchronized (mounted) {
                mounted.add(mainFileName);
                if (patchFileName != null) {
                    mounted.add(patchFileName);
                }
            }
        }
        return status;
    }

    @Override
    public ExpansionStatus mountExpansionFile(String mainFileName) {
        return mountExpansionFile(mainFileName, null);
    }

    /**
     * The key is not used: expansion files are plain zip files.
     */
    @Deprecated
    @Override
    public ExpansionStatus mountExpansionFile(String mainFileName, String patchFileName, String key) {
        return mountExpansionFile(mainFileName, patchFileName);
    }

    @Override
    public void unmountExpansionFile(String mainFileName) {
        synchronized (mounted) {
            // Only the main name is removed; a patch name added by the two-name mount stays
            // recorded unless the two-name unmount is used.
            mounted.remove(mainFileName);
        }
    }

    @Deprecated
    @Override
    public void unmountExpansionFile(String mainFileName, String patchFileName) {
        synchronized (mounted) {
            mounted.remove(mainFileName);
            if (patchFileName != null) {
                mounted.remove(patchFileName);
            }
        }
    }

    /**
     * OK for a readable zip file; FILE_CORRUPTED for a file that is not one.
     */
    @Override
    public ExpansionStatus getExpansionFileStatus(String mainFileName) {
        Preconditions.checkNotNull("mainFileName", mainFileName);
        // The external directory wins whenever it is set, even if it does not exist, so a missing
        // external directory gives DIR_NOT_FOUND without falling back to the internal one.
        String dirPath = (_externalFilePath != null) ? _externalFilePath : _internalFilePath;
        if (dirPath == null) {
            return ExpansionStatus.DIR_NOT_FOUND;
        }
        File dir = new File(dirPath);
        if (!dir.isDirectory()) {
            return ExpansionStatus.DIR_NOT_FOUND;
        }
        File file = new File(dir, mainFileName);
        // isFile is false for directories as well, so a directory with the expected name reports
        // FILE_NOT_FOUND.
        if (!file.isFile()) {
            return ExpansionStatus.FILE_NOT_FOUND;
        }
        try {
            // Opening a ZipFile reads the zip's central directory, so this checks the structure
            // but not each entry's data; ZipException is an IOException and lands in the catch.
            new ZipFile(file).close();
            return ExpansionStatus.OK;
        } catch (IOException e) {
            Logger.warn(this, "Expansion file " + mainFileName + " is not a zip file: " + e);
            return ExpansionStatus.FILE_CORRUPTED;
        }
    }
}
