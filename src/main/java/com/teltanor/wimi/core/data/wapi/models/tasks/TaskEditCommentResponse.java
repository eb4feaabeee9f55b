/*
 * Reply to editing a comment, shaped like TaskCommentResponse: success, the comment and the task
 * under body.data, with body and data left null until assigned.
 */
package com.teltanor.wimi.core.data.wapi.models.tasks;

import com.teltanor.wimi.core.data.wapi.models.BaseBodyError;
import com.teltanor.wimi.core.data.wapi.models.BaseResponseH;
import com.teltanor.wimi.core.data.wapi.models.history.WApiComment;

public class TaskEditCommentResponse extends BaseResponseH {

    public Body body;

    public static class Body extends BaseBodyError {
        public Data data;

        public static class Data {

            public Boolean success;
            public WApiComment comment;
            public TaskBase task;
        }
    }
}
