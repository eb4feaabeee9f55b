/*
 * Request carrying one Reminder at body.data.reminder. Body and data are created eagerly, so a
 * caller can set the reminder straight after construction. Passing null to setBody or setData
 * would break that nested path.
 */
package com.teltanor.wimi.core.data.wapi.models.tasks;

import com.teltanor.wimi.core.data.wapi.models.BaseRequestH;
import com.teltanor.wimi.core.data.wapi.models.calendar.Reminder;

public class TaskAddReminderRequest extends BaseRequestH {

    public TaskAddReminderBodyRequest body = new TaskAddReminderBodyRequest();

    public TaskAddReminderBodyRequest getBody() {
        return body;
    }

    public void setBody(TaskAddReminderBodyRequest body) {
        this.body = body;
    }

    public static class TaskAddReminderBodyRequest {

        public static class TaskAddReminderDataRequest {
            /**
             * reminder starts null and stays so until a caller sets it.
             */
            public Reminder reminder;

            public Reminder getReminder() {
                return reminder;
            }

            public void setReminder(Reminder reminder) {
                this.reminder = reminder;
            }

        }

        public TaskAddReminderDataRequest data = new TaskAddReminderDataRequest();

        public TaskAddReminderDataRequest getData() {
            return data;
        }

        public void setData(TaskAddReminderDataRequest data) {
            this.data = data;
        }

    }
}
