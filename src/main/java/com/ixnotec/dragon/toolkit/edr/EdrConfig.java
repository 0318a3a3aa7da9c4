package com.ixnotec.dragon.toolkit.edr;

/**
 * Parameters of the dictation engine; made by {@link EdrRecognizer#createConfig}.
 */
public interface EdrConfig {
}
