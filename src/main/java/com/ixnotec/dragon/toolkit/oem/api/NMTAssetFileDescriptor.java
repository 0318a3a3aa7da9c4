package com.ixnotec.dragon.toolkit.oem.api;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * An asset opened for reading.
 */
public interface NMTAssetFileDescriptor extends Closeable {

    /**
     * @return a new stream positioned at the start of the asset; the caller closes it
     */
    FileInputStream createInputStream() throws IOException;

    /**
     * @return the asset's length in bytes
     */
    long getDeclaredLength();

    /**
     * Releases the asset's file descriptor.
     */
    @Override
    default void close() throws IOException {
    }
}
