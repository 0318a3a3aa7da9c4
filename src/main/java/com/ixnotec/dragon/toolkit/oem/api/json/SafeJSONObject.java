package com.ixnotec.dragon.toolkit.oem.api.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSONObject whose put methods never throw: a failed put is logged and skipped. Values that
 * are JSONCompliant are stored as their toJSON().
 */
public class SafeJSONObject extends JSONObject {

    public SafeJSONObject() {
        super();
    }

    public SafeJSONObject(String json) throws JSONException {
        super(json);
    }

    /**
     * @return true if the value was stored
     */
    public boolean putSafe(String key, Object value) {
        return JsonValues.put(this, key, value);
    }

    /**
     * @return true if the value was stored
     */
    public boolean safePut(String key, Object value) {
        return JsonValues.put(this, key, value);
    }

    /**
     * @return true if the value was stored
     */
    public boolean tryPut(String key, Object value) {
        return JsonValues.put(this, key, value);
    }
}
