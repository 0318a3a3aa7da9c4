// Stand-in for the SWIG binding of the embedded dictation engine (native libraries mrec,
// textproc, server and dmt_edr; closed, not on any registry). A native map of string parameters; delete frees it (here it only empties it).
package com.ixnotec.dragon.toolkit.edr.internal.jni;

import java.util.LinkedHashMap;
import java.util.Map;

public class StringMap {
    private final Map<String, String> items = new LinkedHashMap<String, String>();

    public void set(String key, String value) {
        this.items.put(key, value);
    }

    public String get(String key) {
        return this.items.get(key);
    }

    public boolean has_key(String key) {
        return this.items.containsKey(key);
    }

    public void delete() {
        this.items.clear();
    }

    Map<String, String> toMap() {
        return new LinkedHashMap<String, String>(this.items);
    }
}
