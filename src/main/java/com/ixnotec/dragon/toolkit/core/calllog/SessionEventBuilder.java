package com.ixnotec.dragon.toolkit.core.calllog;

import com.ixnotec.dragon.toolkit.oem.api.json.SafeJSONObject;

/**
 * Builds one call log event: fields are put, then commit logs the event.
 */
public class SessionEventBuilder {

    private final CalllogManager manager;
    private final String name;
    private final int parentId;
    private final SafeJSONObject fields = new SafeJSONObject();
    private SessionEvent committed;

    SessionEventBuilder(CalllogManager manager, String name, int parentId) {
        this.manager = manager;
        this.name = name;
        this.parentId = parentId;
    }

    /**
     * A null value removes the field.
     */
    public SessionEventBuilder putString(String key, String value) {
        fields.tryPut(key, value);
        return this;
    }

    /**
     * Logs the event; committing again gives the same event and logs nothing more.
     */
    public synchronized SessionEvent commit() {
        if (committed == null) {
            int id = manager.addEvent(parentId, name, fields);
            committed = new SessionEvent(manager, id, name);
        }
        return committed;
    }
}
