/*
 * Builds a request carrying one enable flag, nested as request, body and data, on top of what it
 * inherits from BaseRequestH.
 */
package com.teltanor.wimi.core.data.wapi.models.tasks;

import com.teltanor.wimi.core.data.wapi.models.BaseRequestH;

public class TaskToggleOverdueAlertRequest extends BaseRequestH {
    public TaskToggleOverdueAlertBodyRequest body;

    /**
     * Creating the body here, whose own constructor creates the data, means
     * getBody().getData().setEnable(true) works on a fresh request without null checks. Passing
     * null to setBody or setData undoes that guarantee.
     */
    public TaskToggleOverdueAlertRequest(){
        this.body = new TaskToggleOverdueAlertBodyRequest();
    }

    public TaskToggleOverdueAlertBodyRequest getBody() {
        return body;
    }

    public void setBody(TaskToggleOverdueAlertBodyRequest body) {
        this.body = body;
    }


    public static class TaskToggleOverdueAlertBodyRequest {
        public TaskToggleOverdueAlertDataRequest data;

        public TaskToggleOverdueAlertBodyRequest(){
            this.data = new TaskToggleOverdueAlertDataRequest();
        }

        public TaskToggleOverdueAlertDataRequest getData() {
            return data;
        }

        public void setData(TaskToggleOverdueAlertDataRequest data) {
            this.data = data;
        }

        public static class TaskToggleOverdueAlertDataRequest {
            /**
             * A primitive boolean, so it defaults to false and can never be null.
             */
            public boolean enable;

            public boolean isEnable() {
                return enable;
            }

            public void setEnable(boolean enable) {
                this.enable = enable;
            }
        }
    }
}
