package com.teltanor.wimi.core.data.wapi.models.activity;

/**
 * Posted sticky on the EventBus when the notification badge changes. count is the new badge value,
 * the same as the one stored.
 */
public class ActivityWSNewEvent {

    public final int count;

    public ActivityWSNewEvent(int count) {
        this.count = count;
    }
}
