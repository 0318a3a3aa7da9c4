/*
 * Base for parameters that carry a Data value: subclasses choose the type string, and toJSON
 * writes the name, the type and the value's own JSON form into the object the transaction request
 * carries.
 */
package com.ixnotec.dragon.toolkit.cloudservices;

import com.ixnotec.dragon.toolkit.core.data.Data;
import com.ixnotec.dragon.toolkit.oem.api.json.SafeJSONObject;
import com.ixnotec.dragon.toolkit.oem.api.util.Preconditions;

import org.json.JSONObject;

/**
 * A parameter that carries a data value: {"name", "type", "value"}.
 */
public abstract class DataParam extends Param {

    private final Data data;

    DataParam(String type, String name, Data data) {
        super(type, name);
        // Rejected when null, so toJSON can call data.toJSON() without a check.
        Preconditions.checkNotNull("data", data);
        this.data = data;
    }

    public final Data getData() {
        return data;
    }

    @Override
    public JSONObject toJSON() {
        SafeJSONObject json = new SafeJSONObject();
        json.tryPut("name", getName());
        json.tryPut("type", getType());
        json.tryPut("value", data.toJSON());
        return json;
    }
}
