package com.ixnotec.dragon.toolkit.grammar;

import com.ixnotec.dragon.toolkit.cloudservices.recognizer.RecogSpec;
import com.ixnotec.dragon.toolkit.vocon.VoconContext;

import java.util.List;

/**
 * What a hybrid recognition runs: the cloud request, the VoCon contexts, or both.
 */
public interface Scenario {

    /**
     * A new cloud request for each recognition, or null when the cloud takes no part.
     */
    RecogSpec getCloudRecogSpec();

    /**
     * The contexts VoCon recognizes against; null or empty makes VoCon only find the end of
     * speech.
     */
    List<VoconContext> getVoconContexts();
}
