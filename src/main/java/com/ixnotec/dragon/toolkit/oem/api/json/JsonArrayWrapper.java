package com.ixnotec.dragon.toolkit.oem.api.json;

import org.json.JSONArray;

/**
 * A JSONArray for the toolkit's JSON writers (values are added with put).
 */
public class JsonArrayWrapper extends JSONArray {

    public JsonArrayWrapper() {
        super();
    }
}
