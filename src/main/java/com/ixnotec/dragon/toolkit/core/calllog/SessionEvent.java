package com.ixnotec.dragon.toolkit.core.calllog;

/**
 * A logged call log event, under which child events can be logged.
 */
public class SessionEvent {

    private final CalllogManager manager;
    private final int id;
    private final String name;

    SessionEvent(CalllogManager manager, int id, String name) {
        this.manager = manager;
        this.id = id;
        this.name = name;
    }

    public SessionEventBuilder createChildEventBuilder(String name) {
        return new SessionEventBuilder(manager, name, id);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
