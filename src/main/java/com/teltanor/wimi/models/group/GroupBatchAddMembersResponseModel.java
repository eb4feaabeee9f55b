/*
 * Holds the reply to a batch add of group members, nested as body then data in the same way as the
 * request. The body extends the shared error body type. Its data reports a success flag, a group
 * and a member list. The body and data objects exist from construction, so chained getters reach
 * the data fields directly until a setter replaces them.
 */
package com.teltanor.wimi.models.group;

import com.teltanor.wimi.core.data.wapi.models.BaseBodyError;
import com.teltanor.wimi.core.data.wapi.models.BaseResponseH;
import com.teltanor.wimi.models.MemberModel;

import java.util.ArrayList;

public class GroupBatchAddMembersResponseModel extends BaseResponseH {

    public GroupBatchAddMembersBodyResponseModel body = new GroupBatchAddMembersBodyResponseModel();

    public GroupBatchAddMembersBodyResponseModel getBody() {
        return body;
    }

    public void setBody(GroupBatchAddMembersBodyResponseModel body) {
        this.body = body;
    }

    /**
     * Inherits the error fields, so both an error and data can be read from the same body.
     */
    public static class GroupBatchAddMembersBodyResponseModel extends BaseBodyError {

        public GroupBatchAddMembersDataResponseModel data = new GroupBatchAddMembersDataResponseModel();

        public GroupBatchAddMembersDataResponseModel getData() {
            return data;
        }

        public void setData(GroupBatchAddMembersDataResponseModel data) {
            this.data = data;
        }

        public static class GroupBatchAddMembersDataResponseModel {
            /**
             * Public and reachable without accessors, unlike its private siblings; false when
             * never set.
             */
            public boolean success;
            /**
             * Null until set, like the member list below.
             */
            private GroupModel user_group;
            private ArrayList<MemberModel> group_member_list;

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

            public ArrayList<MemberModel> getGroup_member_list() {
                return group_member_list;
            }

            public void setGroup_member_list(ArrayList<MemberModel> group_member_list) {
                this.group_member_list = group_member_list;
            }
        }
    }

}
