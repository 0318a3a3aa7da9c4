// Stand-in for the SWIG binding of the embedded dictation engine (native libraries mrec,
// textproc, server and dmt_edr; closed, not on any registry). The engine calls it with each event of a recognition.
package com.ixnotec.dragon.toolkit.edr.internal.jni;

public interface IDictationRecognizerListener {
    void eventCallback(Event event);
}
