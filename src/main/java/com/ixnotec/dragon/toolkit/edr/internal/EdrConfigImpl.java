package com.ixnotec.dragon.toolkit.edr.internal;

import com.ixnotec.dragon.toolkit.edr.EdrConfig;
import com.ixnotec.dragon.toolkit.edr.internal.jni.StringMap;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An EdrConfig holding engine parameters as names and values.
 */
public class EdrConfigImpl implements EdrConfig {
    private final Map<String, String> params;

    public EdrConfigImpl(Map<String, String> params) {
        this.params = new LinkedHashMap<String, String>();
        if (params != null) {
            this.params.putAll(params);
        }
    }

    public boolean hasParam(String name) {
        return this.params.containsKey(name);
    }

    public void setParam(String name, String value) {
        this.params.put(name, value);
    }

    /**
     * A new native map of the parameters; the caller deletes it.
     */
    public StringMap toStringMap() {
        StringMap map = new StringMap();
        for (Map.Entry<String, String> entry : this.params.entrySet()) {
            map.set(entry.getKey(), entry.getValue());
        }
        return map;
    }
}
