/*
 * Response whose body adds a data object to BaseBodyError. Data reports a success flag, an old and
 * a new position, and a ListBase. The body is reachable as a public field or through accessors;
 * data only through accessors, because it is private.
 */
package com.teltanor.wimi.core.data.wapi.models.tasks;

import com.teltanor.wimi.core.data.wapi.models.BaseBodyError;
import com.teltanor.wimi.core.data.wapi.models.BaseResponseH;

public class ListResponse extends BaseResponseH {
    public ListBodyResponse body;

    public ListBodyResponse getBody() {
        return body;
    }

    public void setBody(ListBodyResponse body) {
        this.body = body;
    }

    public static class ListBodyResponse extends BaseBodyError {

        public static class ListDataResponse {
            /**
             * success is a boxed Boolean and may be null, so it must be checked before unboxing.
             */
            private Boolean success;
            /**
             * oldpos and newpos are independent Integers; nothing here checks that they differ or
             * fall within any list's range.
             */
            private Integer oldpos;
            private Integer newpos;
            /**
             * list is public while its sibling fields are private, so it can be set directly or
             * through setList.
             */
            public ListBase list;

            public ListBase getList() {
                return list;
            }

            public void setList(ListBase list) {
                this.list = list;
            }

            public Boolean getSuccess() {
                return success;
            }

            public void setSuccess(Boolean success) {
                this.success = success;
            }

            public Integer getOldpos() {
                return oldpos;
            }

            public void setOldpos(Integer oldpos) {
                this.oldpos = oldpos;
            }

            public Integer getNewpos() {
                return newpos;
            }

            public void setNewpos(Integer newpos) {
                this.newpos = newpos;
            }
        }

        private ListDataResponse data;

        public ListDataResponse getData() {
            return data;
        }

        public void setData(ListDataResponse data) {
            this.data = data;
        }
    }
}
