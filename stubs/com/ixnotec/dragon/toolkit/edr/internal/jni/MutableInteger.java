// Stand-in for the SWIG binding of the embedded dictation engine (native libraries mrec,
// textproc, server and dmt_edr; closed, not on any registry). An out-parameter holding an int.
package com.ixnotec.dragon.toolkit.edr.internal.jni;

public class MutableInteger {
    private int value;

    public int getValue() {
        return this.value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
