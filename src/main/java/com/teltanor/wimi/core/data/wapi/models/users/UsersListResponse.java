/*
 * Models a users list reply nested as response, body and data, where the data holds the list of
 * User objects. Body and data are private with accessors, and none of the layers is created here.
 */
package com.teltanor.wimi.core.data.wapi.models.users;

import com.teltanor.wimi.core.data.wapi.models.BaseBodyError;
import com.teltanor.wimi.core.data.wapi.models.BaseResponseH;

import java.util.ArrayList;

public class UsersListResponse extends BaseResponseH{
    private UsersListBodyResponse body;

    public UsersListBodyResponse getBody() {
        return body;
    }

    public void setBody(UsersListBodyResponse body) {
        this.body = body;
    }

    public static class UsersListBodyResponse extends BaseBodyError {
        private UsersListDataResponse data;

        public UsersListDataResponse getData() {
            return data;
        }

        public void setData(UsersListDataResponse data) {
            this.data = data;
        }

        /**
         * Not static, so each instance is tied to an enclosing UsersListBodyResponse and cannot be
         * created on its own.
         */
        public class UsersListDataResponse {
            public ArrayList<User> users;

            public ArrayList<User> getUsers() {
                return users;
            }

            public void setUsers(ArrayList<User> users) {
                this.users = users;
            }
        }
    }
}
