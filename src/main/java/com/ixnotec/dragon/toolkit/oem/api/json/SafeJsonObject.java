package com.ixnotec.dragon.toolkit.oem.api.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSONObject whose putValue never throws: a failed put is logged and skipped. Values that are
 * JSONCompliant are stored as their toJSON().
 */
public class SafeJsonObject extends JSONObject {

    public SafeJsonObject() {
        super();
    }

    public SafeJsonObject(String json) throws JSONException {
        super(json);
    }

    /**
     * @return true if the value was stored
     */
    public boolean putValue(String key, Object value) {
        return JsonValues.put(this, key, value);
    }
}
