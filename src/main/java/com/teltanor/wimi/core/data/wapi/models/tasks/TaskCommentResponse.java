/*
 * Reply to posting a comment: the body extends BaseBodyError and its data holds the new comment,
 * the updated task as a TaskBase, and a success flag. Nothing is initialised, so body and data
 * must be null-checked.
 */
package com.teltanor.wimi.core.data.wapi.models.tasks;

import com.teltanor.wimi.core.data.wapi.models.BaseBodyError;
import com.teltanor.wimi.core.data.wapi.models.BaseResponseH;
import com.teltanor.wimi.core.data.wapi.models.history.WApiComment;

public class TaskCommentResponse extends BaseResponseH {

    public Body body;

    public static class Body extends BaseBodyError {

        public Data data;

        public static class Data {

            public WApiComment comment;
            public TaskBase task;
            public Boolean success;
        }
    }
}
