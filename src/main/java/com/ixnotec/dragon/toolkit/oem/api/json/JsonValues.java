package com.ixnotec.dragon.toolkit.oem.api.json;

import com.ixnotec.dragon.toolkit.oem.api.JSONCompliant;
import com.ixnotec.dragon.toolkit.oem.api.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The shared put logic of the JSON helpers: JSONCompliant values are stored as their toJSON(), a
 * null value removes the key, and a JSONException is logged instead of thrown.
 */
final class JsonValues {

    private JsonValues() {
    }

    static Object toStorable(Object value) {
        return (value instanceof JSONCompliant) ? ((JSONCompliant) value).toJSON() : value;
    }

    static boolean put(JSONObject object, String key, Object value) {
        try {
            object.put(key, toStorable(value));
            return true;
        } catch (JSONException e) {
            Logger.error(object, "Unable to put " + key + " in JSON object", e);
            return false;
        }
    }

    static boolean put(JSONArray array, Object value) {
        array.put(toStorable(value));
        return true;
    }
}
