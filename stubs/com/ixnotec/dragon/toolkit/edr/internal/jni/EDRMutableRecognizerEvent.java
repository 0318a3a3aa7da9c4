// Stand-in for the SWIG binding of the embedded dictation engine (native libraries mrec,
// textproc, server and dmt_edr; closed, not on any registry). An out-parameter holding an event type.
package com.ixnotec.dragon.toolkit.edr.internal.jni;

public class EDRMutableRecognizerEvent {
    private EDRRecognizerEvent value = EDRRecognizerEvent.EDRRECOGNIZEREVENT_START_OF_RECOGNITION;

    public void set(EDRRecognizerEvent value) {
        this.value = value;
    }

    public EDRRecognizerEvent toEDRRecognizerEvent() {
        return this.value;
    }
}
