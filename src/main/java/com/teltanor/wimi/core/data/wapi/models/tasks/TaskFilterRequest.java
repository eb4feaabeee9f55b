/*
 * Request for filtering tasks, nested as body, then data, then the criteria; both levels are
 * created with the request. It declares no constructor, so BaseRequestH's no-argument constructor
 * runs and any token or credentials must be set through the base class. Each criterion starts null
 * or as an empty reference and is filled only by the setters a caller uses.
 */
package com.teltanor.wimi.core.data.wapi.models.tasks;

import com.teltanor.wimi.core.data.wapi.models.BaseRequestH;

import java.util.ArrayList;

public class TaskFilterRequest extends BaseRequestH {

    public TaskFilterBodyRequest body = new TaskFilterBodyRequest();

    public TaskFilterBodyRequest getBody() {
        return body;
    }

    public void setBody(TaskFilterBodyRequest body) {
        this.body = body;
    }

    public static class TaskFilterBodyRequest {
        public TaskFilterDataRequest data = new TaskFilterDataRequest();

        public TaskFilterDataRequest getData() {
            return data;
        }

        public void setData(TaskFilterDataRequest data) {
            this.data = data;
        }

        /**
         * title and lists are public and can be assigned directly. The other seven criteria are
         * private and reachable only through the setters and getters below.
         */
        public static class TaskFilterDataRequest {
            /** Int Array. Mandatory. The designated statuses statuses = [100, 200, 300] */
            private int[] statuses;
            /** User ids who own the task owners = [0] */
            private Integer[] owners;
            /** Tags designated tags tags = [“Tag1”, “tag 2”] */
            private ArrayList<String> tags;
            /** Boolean */
            private Boolean after_list_end_date;
            /** Boolean. will only return the latest occurrences of recurring tasks last_occurrences = true */
            private Boolean last_occurrences;
            /** Boolean */
            private Boolean late;
            /** Boolean */
            private Boolean order_by_group;
            /** String label to filter tasks lists title = ‘Test’ */
            public String title;
            /** Lists Ids where tasks are retrieved lists = [0] */
            public int[] lists;

            public void setAfter_list_end_date(Boolean after_list_end_date) {
                this.after_list_end_date = after_list_end_date;
            }

            public void setLast_occurrences(Boolean last_occurrences) {
                this.last_occurrences = last_occurrences;
            }

            public void setLate(Boolean late) {
                this.late = late;
            }

            public void setLists(int[] lists) {
                this.lists = lists;
            }

            /**
             * TaskFilterResponse.Data also has an order_by_group flag.
             */
            public void setOrder_by_group(Boolean order_by_group) {
                this.order_by_group = order_by_group;
            }

            /**
             * Unlike statuses and lists, which are primitive int arrays, owners is Integer[], so
             * its elements can be null.
             */
            public void setOwners(Integer[] owners) {
                this.owners = owners;
            }

            /**
             * Keeps the caller's array itself rather than a copy, so later changes to that array
             * show up in the request; the same holds for the other array and list setters.
             */
            public void setStatuses(int[] statuses) {
                this.statuses = statuses;
            }

            /**
             * Tags here are Strings, while TaskBase.tags holds Integer ids.
             */
            public void setTags(ArrayList<String> tags) {
                this.tags = tags;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int[] getStatuses() {
                return statuses;
            }

            public Integer[] getOwners() {
                return owners;
            }

            public ArrayList<String> getTags() {
                return tags;
            }

            public Boolean getAfter_list_end_date() {
                return after_list_end_date;
            }

            public Boolean getLast_occurrences() {
                return last_occurrences;
            }

            public Boolean getLate() {
                return late;
            }

            public Boolean getOrder_by_group() {
                return order_by_group;
            }

            public String getTitle() {
                return title;
            }

            public int[] getLists() {
                return lists;
            }
        }
    }
}
