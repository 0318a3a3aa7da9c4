package com.ixnotec.dragon.toolkit.oem.api.json;

import org.json.JSONObject;

/**
 * A JSONObject whose putValue never throws: a failed put is logged and skipped. Values that are
 * JSONCompliant are stored as their toJSON().
 */
public class JsonObjectWrapper extends JSONObject {

    public JsonObjectWrapper() {
        super();
    }

    /**
     * @return true if the value was stored
     */
    public boolean putValue(String key, Object value) {
        return JsonValues.put(this, key, value);
    }
}
