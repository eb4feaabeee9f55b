/*
 * Builds a users list request carrying one optional full flag, nested as request, body and data.
 * The constructors create the body and the data eagerly, so getBody().getData().setFull(...) works
 * on a new instance without null checks.
 */
package com.teltanor.wimi.core.data.wapi.models.users;

import com.teltanor.wimi.core.data.wapi.models.BaseRequestH;

public class UsersListRequest extends BaseRequestH {
    public UsersListBodyRequest body;

    public UsersListRequest(){
        this.body = new UsersListBodyRequest();
    }

    public UsersListBodyRequest getBody() {
        return body;
    }

    public void setBody(UsersListBodyRequest body) {
        this.body = body;
    }

    public static class UsersListBodyRequest {
        public UsersListDataRequest data;

        public UsersListBodyRequest(){
            this.data = new UsersListDataRequest();
        }

        public UsersListDataRequest getData() {
            return data;
        }

        public void setData(UsersListDataRequest data) {
            this.data = data;
        }

        public static class UsersListDataRequest{
            /**
             * Boxed, so it stays null until set, unlike a primitive flag.
             */
            public Boolean full;

            public Boolean getFull() {
                return full;
            }

            public void setFull(Boolean full) {
                this.full = full;
            }
        }
    }
}
