/*
 * Request for deleting a task list, with one flag under body.data. Both levels and the flag are
 * set up with the request, so an unchanged request carries delete_tasks as true.
 */
package com.teltanor.wimi.core.data.wapi.models.tasks;

import com.teltanor.wimi.core.data.wapi.models.BaseRequestH;

public class TaskListDeleteRequest extends BaseRequestH {

    public TaskListDeleteBodyRequest body = new TaskListDeleteBodyRequest();

    public TaskListDeleteBodyRequest getBody() {
        return body;
    }

    public void setBody(TaskListDeleteBodyRequest body) {
        this.body = body;
    }

    public static class TaskListDeleteBodyRequest {
        public TaskListDeleteDataRequest data = new TaskListDeleteDataRequest();

        public TaskListDeleteDataRequest getData() {
            return data;
        }

        public void setData(TaskListDeleteDataRequest data) {
            this.data = data;
        }

        public static class TaskListDeleteDataRequest {

            /**
             * A primitive boolean set to true; to send false, set it explicitly.
             */
            public boolean delete_tasks = true;
        }
    }

}
