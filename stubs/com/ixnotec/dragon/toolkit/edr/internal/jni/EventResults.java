// Stand-in for the SWIG binding of the embedded dictation engine (native libraries mrec,
// textproc, server and dmt_edr; closed, not on any registry). The RESULTS event, carrying the n-best texts.
package com.ixnotec.dragon.toolkit.edr.internal.jni;

import java.util.ArrayList;
import java.util.List;

public class EventResults extends Event {
    private final List<String> results;

    public EventResults(List<String> results) {
        super(EDRRecognizerEvent.EDRRECOGNIZEREVENT_RESULTS);
        this.results = new ArrayList<String>(results);
    }

    /** Appends the n-best texts to out. */
    public void getResults(StringArray out) {
        for (String result : this.results) {
            out.push(result);
        }
    }
}
