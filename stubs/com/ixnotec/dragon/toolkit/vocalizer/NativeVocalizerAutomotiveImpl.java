// Stand-in for the native Vocalizer Automotive engine (a closed native library that can't be
// had); see StandinNativeVocalizer. Its models have model type 2.
package com.ixnotec.dragon.toolkit.vocalizer;

import com.ixnotec.dragon.toolkit.oem.api.FileManager;

final class NativeVocalizerAutomotiveImpl extends StandinNativeVocalizer {
    static final int MODEL_TYPE = 2;

    NativeVocalizerAutomotiveImpl(FileManager fileManager) {
        super(fileManager, MODEL_TYPE, "Vocalizer Automotive");
    }
}
