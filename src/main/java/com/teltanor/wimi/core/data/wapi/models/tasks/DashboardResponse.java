/*
 * Response whose body, a BaseBodyError subclass, carries one data object holding two lists:
 * ListBase task lists and TagBase tags. All members are public fields with no accessors, and any
 * level may be null.
 */
package com.teltanor.wimi.core.data.wapi.models.tasks;

import com.teltanor.wimi.core.data.wapi.models.BaseBodyError;
import com.teltanor.wimi.core.data.wapi.models.BaseResponseH;
import com.teltanor.wimi.core.data.wapi.models.tags.TagBase;

import java.util.ArrayList;

public class DashboardResponse extends BaseResponseH {
    public Body body;

    public static class Body extends BaseBodyError {

        public static class Data {
            public ArrayList<ListBase> tasks_lists;
            public ArrayList<TagBase> tags;
        }

        public Data data;
    }
}
