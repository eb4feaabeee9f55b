/*
 * Models a task response as three nested layers: the outer object inherits from BaseResponseH and
 * holds a body, the body inherits from BaseBodyError and holds data, and the data carries the task
 * plus a success flag. Callers reach the task through getBody().getData().getTask(). Nothing here
 * creates any layer, so each getter along that path may return null.
 */
package com.teltanor.wimi.core.data.wapi.models.tasks;

import com.teltanor.wimi.core.data.wapi.models.BaseBodyError;
import com.teltanor.wimi.core.data.wapi.models.BaseResponseH;

public class TaskResponse extends BaseResponseH {
    public TaskBodyResponse body;

    public TaskBodyResponse getBody() {
        return body;
    }

    public void setBody(TaskBodyResponse body) {
        this.body = body;
    }

    public static class TaskBodyResponse extends BaseBodyError {
        public TaskDataResponse data;

        public TaskDataResponse getData() {
            return data;
        }

        public void setData(TaskDataResponse data) {
            this.data = data;
        }

        public static class TaskDataResponse {
            public TaskBase task;
            private Boolean success;

            public TaskBase getTask() {
                return task;
            }

            public void setTask(TaskBase task) {
                this.task = task;
            }

            public Boolean getSuccess() {
                return success;
            }

            public void setSuccess(Boolean success) {
                this.success = success;
            }
        }
    }
}
