package com.teltanor.wimi.core.data.wapi.models.activity.SubtypeModel;

import com.teltanor.wimi.core.data.wapi.models.activity.ActivityEventSubtypeModel;

/**
 * Adds event_name to ActivityEventSubtypeModel. It is null when the entry does not carry it.
 */
public class ActivityEventCalendarModel extends ActivityEventSubtypeModel {
    String event_name;

    public String getEvent_name() {
        return event_name;
    }
}
