package com.teltanor.wimi.core.data.wapi.models.wall;

import java.util.Map;

/**
 * A wall event with its versions keyed by version id. type: 1 message, 2 file, 4 task, 6 user
 * (as formatted by StringUtils.formatMessage).
 */
public class Event {

    private Integer type;
    private Map<Integer, EventVersion> versions;

    public Integer getType() {
        return type;
    }

    public Map<Integer, EventVersion> getVersions() {
        return versions;
    }
}
