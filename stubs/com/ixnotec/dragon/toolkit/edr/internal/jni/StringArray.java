// Stand-in for the SWIG binding of the embedded dictation engine (native libraries mrec,
// textproc, server and dmt_edr; closed, not on any registry). A native array of strings; delete frees it (here it only empties it).
package com.ixnotec.dragon.toolkit.edr.internal.jni;

import java.util.ArrayList;
import java.util.List;

public class StringArray {
    private final List<String> items = new ArrayList<String>();

    public void getSize(MutableInteger out) {
        out.setValue(this.items.size());
    }

    /** Appends the string at index to out. */
    public void getStringAtIndex(int index, StringBuffer out) {
        out.append(this.items.get(index));
    }

    public void push(String value) {
        this.items.add(value);
    }

    public void clear() {
        this.items.clear();
    }

    public void delete() {
        this.items.clear();
    }

    List<String> toList() {
        return new ArrayList<String>(this.items);
    }
}
