// Stand-in for the native Vocalizer Expressive engine (a closed native library that can't be
// had); see StandinNativeVocalizer. Its models have model type 1.
package com.ixnotec.dragon.toolkit.vocalizer;

import com.ixnotec.dragon.toolkit.oem.api.FileManager;

final class NativeVocalizerExpressiveImpl extends StandinNativeVocalizer {
    static final int MODEL_TYPE = 1;

    NativeVocalizerExpressiveImpl(FileManager fileManager) {
        super(fileManager, MODEL_TYPE, "Vocalizer Expressive");
    }
}
