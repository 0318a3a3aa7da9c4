// Stand-in for the SWIG binding of the embedded dictation engine (native libraries mrec,
// textproc, server and dmt_edr; closed, not on any registry). Return codes of the engine calls.
package com.ixnotec.dragon.toolkit.edr.internal.jni;

public enum EDRReturnCode {
    EDRRETURNCODE_SUCCESS,
    EDRRETURNCODE_FAILED,
    EDRRETURNCODE_INVALID_STATE,
    EDRRETURNCODE_INVALID_PARAMETER,
    EDRRETURNCODE_NOT_FOUND
}
