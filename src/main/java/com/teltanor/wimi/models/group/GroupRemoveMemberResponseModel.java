/*
 * Holds the reply to removing one member from a group, nested as body then data. The body extends
 * the shared error body type. Its data reports a success flag, a group and a single member. The
 * body and data objects are created with the reply, so chained getters do not hit null before a
 * setter replaces them.
 */
package com.teltanor.wimi.models.group;

import com.teltanor.wimi.core.data.wapi.models.BaseBodyError;
import com.teltanor.wimi.core.data.wapi.models.BaseResponseH;
import com.teltanor.wimi.models.MemberModel;

public class GroupRemoveMemberResponseModel extends BaseResponseH {

    public GroupRemoveMemberBodyResponseModel body = new GroupRemoveMemberBodyResponseModel();

    public GroupRemoveMemberBodyResponseModel getBody() {
        return body;
    }

    public void setBody(GroupRemoveMemberBodyResponseModel body) {
        this.body = body;
    }

    public static class GroupRemoveMemberBodyResponseModel extends BaseBodyError {

        public GroupRemoveMemberDataResponseModel data = new GroupRemoveMemberDataResponseModel();

        public GroupRemoveMemberDataResponseModel getData() {
            return data;
        }

        public void setData(GroupRemoveMemberDataResponseModel data) {
            this.data = data;
        }

        public static class GroupRemoveMemberDataResponseModel {
            /**
             * Defaults to false when never set.
             */
            public boolean success;
            private GroupModel user_group;
            /**
             * One member rather than the list kept by the batch reply; null until set.
             */
            private MemberModel group_member;

            public boolean isSuccess() {
                return success;
            }

            public void setSuccess(boolean success) {
                this.success = success;
            }

            public GroupModel getUser_group() {
                return user_group;
            }

            public void setUser_group(GroupModel user_group) {
                this.user_group = user_group;
            }

            public MemberModel getGroup_member() {
                return group_member;
            }

            public void setGroup_member(MemberModel group_member) {
                this.group_member = group_member;
            }
        }
    }

}
