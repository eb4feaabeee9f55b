/*
 * Response whose body adds a private data object to BaseBodyError, and data holds a TaskObject.
 * Callers reach it through getBody().getData().getTask() and must check each level for null.
 */
package com.teltanor.wimi.core.data.wapi.models.tasks;

import com.teltanor.wimi.core.data.wapi.models.BaseBodyError;
import com.teltanor.wimi.core.data.wapi.models.BaseResponseH;

public class TaskAddReminderResponse extends BaseResponseH {
    public TaskAddReminderBodyResponse body;

    public TaskAddReminderBodyResponse getBody() {
        return body;
    }

    public void setBody(TaskAddReminderBodyResponse body) {
        this.body = body;
    }

    public static class TaskAddReminderBodyResponse extends BaseBodyError {

        public static class TaskAddReminderDataResponse {
            public TaskObject task;

            public TaskObject getTask() {
                return task;
            }

            public void setTask(TaskObject task) {
                this.task = task;
            }
        }

        /**
         * Unlike body and task, data is private, so it is read and written only through getData
         * and setData.
         */
        private TaskAddReminderDataResponse data;

        public TaskAddReminderDataResponse getData() {
            return data;
        }

        public void setData(TaskAddReminderDataResponse data) {
            this.data = data;
        }

    }

}
