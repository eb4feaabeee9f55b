/*
 * Request for removing a reminder from a task. body.data is a Reminder itself rather than a
 * wrapper object, and it is created with the request, so its fields can be set through
 * getBody().getData().
 */
package com.teltanor.wimi.core.data.wapi.models.tasks;

import com.teltanor.wimi.core.data.wapi.models.BaseRequestH;
import com.teltanor.wimi.core.data.wapi.models.calendar.Reminder;

public class TaskRemoveReminderRequest extends BaseRequestH {

    public TaskRemoveReminderBodyRequest body = new TaskRemoveReminderBodyRequest();

    public TaskRemoveReminderBodyRequest getBody() {
        return body;
    }

    public void setBody(TaskRemoveReminderBodyRequest body) {
        this.body = body;
    }

    public static class TaskRemoveReminderBodyRequest {
        public Reminder data = new Reminder();

        public Reminder getData() {
            return data;
        }

        public void setData(Reminder data) {
            this.data = data;
        }
    }
}
