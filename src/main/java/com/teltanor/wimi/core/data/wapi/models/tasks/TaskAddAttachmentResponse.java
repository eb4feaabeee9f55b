/*
 * Response whose body adds a data object to BaseBodyError. Data carries a success flag, a
 * TaskBase, a user id and an ExternalAttachment. Every layer can be reached through getters, and
 * body, data and success are also public fields.
 */
package com.teltanor.wimi.core.data.wapi.models.tasks;

import com.teltanor.wimi.core.data.wapi.models.BaseBodyError;
import com.teltanor.wimi.core.data.wapi.models.BaseResponseH;
import com.teltanor.wimi.core.data.wapi.models.documents.ExternalAttachment;

public class TaskAddAttachmentResponse extends BaseResponseH {
    public TaskAddAttachmentBodyResponse body;

    public TaskAddAttachmentBodyResponse getBody() {
        return body;
    }

    public void setBody(TaskAddAttachmentBodyResponse body) {
        this.body = body;
    }

    public static class TaskAddAttachmentBodyResponse extends BaseBodyError {

        public static class TaskAddAttachmentDataResponse {
            /**
             * success is a boxed Boolean, so callers must handle null before testing it; the same
             * applies to the Integer user_id.
             */
            public Boolean success;
            private TaskBase task;
            private Integer user_id;
            /**
             * Only an ExternalAttachment appears here; DocumentAttachment, which sits beside it in
             * TaskAttachmentModel, has no field in this response.
             */
            private ExternalAttachment attachment;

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

            public Integer getUser_id() {
                return user_id;
            }

            public void setUser_id(Integer user_id) {
                this.user_id = user_id;
            }

            public ExternalAttachment getAttachment() {
                return attachment;
            }

            public void setAttachment(ExternalAttachment attachment) {
                this.attachment = attachment;
            }

        }

        public TaskAddAttachmentDataResponse data;

        public TaskAddAttachmentDataResponse getData() {
            return data;
        }

        public void setData(TaskAddAttachmentDataResponse data) {
            this.data = data;
        }
    }
}
