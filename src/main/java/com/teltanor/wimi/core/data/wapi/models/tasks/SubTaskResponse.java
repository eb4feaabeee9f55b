/*
 * Response whose body adds a data object to BaseBodyError. Data holds a success flag, a done flag,
 * a TaskBase and a TaskSubTask. body, data and success are public fields with matching accessors;
 * the rest are private and reached only through getters and setters.
 */
package com.teltanor.wimi.core.data.wapi.models.tasks;

import com.teltanor.wimi.core.data.wapi.models.BaseBodyError;
import com.teltanor.wimi.core.data.wapi.models.BaseResponseH;

public class SubTaskResponse extends BaseResponseH {
    public SubTaskBodyResponse body;

    public SubTaskBodyResponse getBody() {
        return body;
    }

    public void setBody(SubTaskBodyResponse body) {
        this.body = body;
    }

    public static class SubTaskBodyResponse extends BaseBodyError {

        public static class SubTaskDataResponse {
            /**
             * success and is_done are boxed Booleans, so either may be null when absent, and
             * unboxing it directly would throw NullPointerException.
             */
            public Boolean success;
            private Boolean is_done;
            private TaskBase task;
            private TaskSubTask subtask;

            public Boolean getSuccess() {
                return success;
            }

            public void setSuccess(Boolean success) {
                this.success = success;
            }

            public Boolean getIs_done() {
                return is_done;
            }

            public void setIs_done(Boolean is_done) {
                this.is_done = is_done;
            }

            public TaskBase getTask() {
                return task;
            }

            public void setTask(TaskBase task) {
                this.task = task;
            }

            public TaskSubTask getSubtask() {
                return subtask;
            }

            public void setSubtask(TaskSubTask subtask) {
                this.subtask = subtask;
            }

        }

        public SubTaskDataResponse data;

        public SubTaskDataResponse getData() {
            return data;
        }

        public void setData(SubTaskDataResponse data) {
            this.data = data;
        }
    }
}
