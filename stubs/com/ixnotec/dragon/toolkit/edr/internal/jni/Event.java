// Stand-in for the SWIG binding of the embedded dictation engine (native libraries mrec,
// textproc, server and dmt_edr; closed, not on any registry). An event of the recognizer.
package com.ixnotec.dragon.toolkit.edr.internal.jni;

public class Event {
    private final EDRRecognizerEvent type;

    public Event(EDRRecognizerEvent type) {
        this.type = type;
    }

    public void getType(EDRMutableRecognizerEvent out) {
        out.set(this.type);
    }
}
