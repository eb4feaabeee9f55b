package com.teltanor.wimi.core.data.wapi.models;

/**
 * Base of the socket payloads {"event": ..., "data": ...}. Only the event name lives here; each
 * subclass declares its own data field.
 */
public class BaseWS {

    protected String event;

    public String getEvent() {
        return event;
    }
}
