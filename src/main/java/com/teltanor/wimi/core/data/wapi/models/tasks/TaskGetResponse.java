/*
 * Reply for fetching one task: body.data.task is a TaskObject, which bundles the task with its
 * subtasks, comments and attachments.
 */
package com.teltanor.wimi.core.data.wapi.models.tasks;

import com.teltanor.wimi.core.data.wapi.models.BaseBodyError;
import com.teltanor.wimi.core.data.wapi.models.BaseResponseH;

public class TaskGetResponse extends BaseResponseH {

    public TaskGetBodyResponse body;

    public static class TaskGetBodyResponse extends BaseBodyError {

        public TaskGetDataResponse data;

        public static class TaskGetDataResponse {

            public TaskObject task;
        }
    }
}
