/*
 * Reply to removing an attachment from a task. body.data holds the updated task as a TaskBase, the
 * removed attachment's id and a success flag. The reminder removal reply returns a TaskObject
 * instead. Body and data stay null until assigned.
 */
package com.teltanor.wimi.core.data.wapi.models.tasks;

import com.teltanor.wimi.core.data.wapi.models.BaseBodyError;
import com.teltanor.wimi.core.data.wapi.models.BaseResponseH;

public class TaskRemoveAttachmentResponse extends BaseResponseH {

    public TaskRemoveAttachmentBodyResponse body;

    public TaskRemoveAttachmentBodyResponse getBody() {
        return body;
    }

    public void setBody(TaskRemoveAttachmentBodyResponse body) {
        this.body = body;
    }

    public static class TaskRemoveAttachmentBodyResponse extends BaseBodyError {
        public TaskRemoveAttachmentDataResponse data;

        public TaskRemoveAttachmentDataResponse getData() {
            return data;
        }

        public void setData(TaskRemoveAttachmentDataResponse data) {
            this.data = data;
        }

        public static class TaskRemoveAttachmentDataResponse {
            /**
             * task and attachment_id are private and reached through their accessors, while
             * success is also a public field.
             */
            private TaskBase task;
            private Integer attachment_id;
            public Boolean success;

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

            public Integer getAttachment_id() {
                return attachment_id;
            }

            public void setAttachment_id(Integer attachment_id) {
                this.attachment_id = attachment_id;
            }
        }
    }
}
