package com.ixnotec.dragon.toolkit.oem.api.json;

import org.json.JSONArray;

/**
 * A JSONArray whose tryPut stores JSONCompliant values as their toJSON().
 */
public class SafeJSONArray extends JSONArray {

    public SafeJSONArray() {
        super();
    }

    /**
     * @return true if the value was stored
     */
    public boolean tryPut(Object value) {
        return JsonValues.put(this, value);
    }
}
