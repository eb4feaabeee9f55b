/*
 * Reply to removing a reminder: body.data.task is a full TaskObject, not a bare TaskBase. Body and
 * data stay null until assigned.
 */
package com.teltanor.wimi.core.data.wapi.models.tasks;

import com.teltanor.wimi.core.data.wapi.models.BaseBodyError;
import com.teltanor.wimi.core.data.wapi.models.BaseResponseH;

public class TaskRemoveReminderResponse extends BaseResponseH {
    public TaskRemoveReminderBodyResponse body;

    public TaskRemoveReminderBodyResponse getBody() {
        return body;
    }

    public void setBody(TaskRemoveReminderBodyResponse body) {
        this.body = body;
    }

    public static class TaskRemoveReminderBodyResponse extends BaseBodyError {
        /**
         * Unlike the other response bodies here, data is private and reached only through getData
         * and setData.
         */
        private TaskRemoveReminderDataResponse data;

        public TaskRemoveReminderDataResponse getData() {
            return data;
        }

        public void setData(TaskRemoveReminderDataResponse data) {
            this.data = data;
        }

        public static class TaskRemoveReminderDataResponse {
            public TaskObject task;

            public TaskObject getTask() {
                return task;
            }

            public void setTask(TaskObject task) {
                this.task = task;
            }
        }
    }
}
