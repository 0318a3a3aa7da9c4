// Stand-in for the SWIG binding of the embedded dictation engine (native libraries mrec,
// textproc, server and dmt_edr; closed, not on any registry). Event types the recognizer reports.
package com.ixnotec.dragon.toolkit.edr.internal.jni;

public enum EDRRecognizerEvent {
    EDRRECOGNIZEREVENT_START_OF_RECOGNITION,
    EDRRECOGNIZEREVENT_RESULTS,
    EDRRECOGNIZEREVENT_END_OF_RECOGNITION
}
