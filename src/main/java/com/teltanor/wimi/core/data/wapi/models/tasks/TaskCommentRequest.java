/*
 * Request for sending a task comment, nested as body, then data, then comment, under
 * BaseRequestH's headers. Both nested levels are created with the request. So after either
 * constructor, getBody().getData().setComment(text) fills it without null checks, unless setBody
 * or setData has replaced a level with null.
 */
package com.teltanor.wimi.core.data.wapi.models.tasks;

import com.teltanor.wimi.core.accounts.models.Credentials;
import com.teltanor.wimi.core.data.wapi.models.BaseRequestH;

public class TaskCommentRequest extends BaseRequestH {

    public TaskCommentBodyRequest body = new TaskCommentBodyRequest();

    public TaskCommentRequest() {
    }

    /**
     * Passes the token and credentials up to BaseRequestH; the no-argument constructor leaves that
     * to BaseRequestH's default.
     */
    public TaskCommentRequest(String token, Credentials credentials) {
        super(token, credentials);
    }

    public TaskCommentBodyRequest getBody() {
        return body;
    }

    public void setBody(TaskCommentBodyRequest body) {
        this.body = body;
    }

    public static class TaskCommentBodyRequest {
        public TaskCommentDataRequest data = new TaskCommentDataRequest();

        public TaskCommentDataRequest getData() {
            return data;
        }

        public void setData(TaskCommentDataRequest data) {
            this.data = data;
        }

        public static class TaskCommentDataRequest {
            public String comment;

            public String getComment() {
                return comment;
            }

            public void setComment(String comment) {
                this.comment = comment;
            }
        }
    }
}
