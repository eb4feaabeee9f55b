/*
 * Reply to a task filter: body.data carries the matching tasks as TaskBase objects, a success flag
 * and an order_by_group flag. Body and data stay null until assigned.
 */
package com.teltanor.wimi.core.data.wapi.models.tasks;

import com.teltanor.wimi.core.data.wapi.models.BaseBodyError;
import com.teltanor.wimi.core.data.wapi.models.BaseResponseH;

import java.util.ArrayList;

public class TaskFilterResponse extends BaseResponseH {

    public Body body;

    public static class Body extends BaseBodyError {

        public Data data;

        public static class Data {

            public Boolean success;
            public ArrayList<TaskBase> tasks;
            public Boolean order_by_group;
        }
    }
}
