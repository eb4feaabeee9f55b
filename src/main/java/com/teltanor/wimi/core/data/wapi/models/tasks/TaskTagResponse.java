/*
 * Models the reply to a tag operation on a task as three nested layers. The outer layer extends
 * BaseResponseH, the body extends BaseBodyError, and the data holds a success flag together with
 * the task and the tag involved. None of the layers is created here, so each getter may return
 * null.
 */
package com.teltanor.wimi.core.data.wapi.models.tasks;

import com.teltanor.wimi.core.data.wapi.models.BaseBodyError;
import com.teltanor.wimi.core.data.wapi.models.BaseResponseH;
import com.teltanor.wimi.core.data.wapi.models.tags.TagBase;

public class TaskTagResponse extends BaseResponseH{
    public TaskTagBodyResponse body;

    public TaskTagBodyResponse getBody() {
        return body;
    }

    public void setBody(TaskTagBodyResponse body) {
        this.body = body;
    }

    public static class TaskTagBodyResponse extends BaseBodyError{
        public TaskTagDataResponse data;

        public TaskTagDataResponse getData() {
            return data;
        }

        public void setData(TaskTagDataResponse data) {
            this.data = data;
        }

        public static class TaskTagDataResponse {
            /**
             * success is a boxed Boolean, so it is null rather than false when absent, and
             * unboxing it directly then throws NullPointerException.
             */
            public Boolean success;
            private TaskBase task;
            private TagBase tag;

            public Boolean getSuccess() {
                return success;
            }

            public void setSuccess(Boolean success) {
                this.success = success;
            }

            public TaskBase getTask() {
                return task;
            }

            public void setTask(TaskBase task) {
                this.task = task;
            }

            public TagBase getTag() {
                return tag;
            }

            public void setTag(TagBase tag) {
                this.tag = tag;
            }
        }
    }
}
