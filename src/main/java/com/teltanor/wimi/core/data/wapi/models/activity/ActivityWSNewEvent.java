package com.teltanor.wimi.core.data.wapi.models.activity;

/**
 * Posted sticky on the EventBus when the notification badge changes. count is the badge value the
 * poster had at hand; subscribers may re-read the stored badge instead.
 */
public class ActivityWSNewEvent {

    public final int count;

    public ActivityWSNewEvent(int count) {
        this.count = count;
    }
}
