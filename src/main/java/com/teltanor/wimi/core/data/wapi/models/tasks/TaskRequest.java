/*
 * Request for creating or changing a task. body.data is a TaskDataRequest, which extends TaskBase,
 * so every task field and helper method is available on it. Both levels are created with the
 * request. Each constructor fills only the fields for one kind of call and leaves the rest null.
 */
package com.teltanor.wimi.core.data.wapi.models.tasks;

import com.teltanor.wimi.core.data.wapi.models.BaseRequestH;

import java.util.ArrayList;

public class TaskRequest extends BaseRequestH {

    public TaskBodyRequest body = new TaskBodyRequest();

    public TaskBodyRequest getBody() {
        return body;
    }

    public void setBody(TaskBodyRequest body) {
        this.body = body;
    }

    public static class TaskBodyRequest {
        public TaskDataRequest data = new TaskDataRequest();

        public TaskDataRequest getData() {
            return data;
        }

        public void setData(TaskDataRequest data) {
            this.data = data;
        }

        public static class TaskDataRequest extends TaskBase {

            public TaskDataRequest() {
            }

            /*
            Creation of a task
             */
            public TaskDataRequest(String label, String description, Integer status) {
                super();
                setLabel(label);
                setDescription(description);
                setStatus(status);
                // Owners start as an empty list rather than null.
                setOwners(new ArrayList<Integer>());
            }

            /*
            Add owners to a task
            Remove owners from a task
             */
            public TaskDataRequest(String label, ArrayList<Integer> owners) {
                // Stores the given owners list itself, so later changes to it show in the request.
                setLabel(label);
                setOwners(owners);
            }

            /*
            Move a task
             */
            public TaskDataRequest(Integer position) {
                setPosition(position);
            }

            /**
             * The list id comes first here, whereas TaskBase's label constructor takes the task id
             * first and the list id last.
             */
            public TaskDataRequest(Integer task_list_id, Integer task_id, String label) {
                setTask_id(task_id);
                setLabel(label);
                setTask_list_id(task_list_id);
            }
        }
    }
}
