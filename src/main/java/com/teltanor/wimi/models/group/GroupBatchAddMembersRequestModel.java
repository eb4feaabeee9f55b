/*
 * Builds the request for adding several members to a group in one call. The request header type is
 * extended with a body that wraps a data object, and the data object carries the list of members
 * to add. The body and data objects are created with the request, so a caller can fill the list
 * through getBody().getData() without null checks.
 */
package com.teltanor.wimi.models.group;

import com.teltanor.wimi.core.data.wapi.models.BaseRequestH;
import com.teltanor.wimi.models.MemberModel;

import java.util.ArrayList;

public class GroupBatchAddMembersRequestModel extends BaseRequestH {

    public GroupBatchAddMembersBodyRequestModel body = new GroupBatchAddMembersBodyRequestModel();

    public GroupBatchAddMembersBodyRequestModel getBody() {
        return body;
    }

    public void setBody(GroupBatchAddMembersBodyRequestModel body) {
        this.body = body;
    }

    public static class GroupBatchAddMembersBodyRequestModel {
        public GroupBatchAddMembersDataRequestModel data = new GroupBatchAddMembersDataRequestModel();

        public GroupBatchAddMembersDataRequestModel getData() {
            return data;
        }

        public void setData(GroupBatchAddMembersDataRequestModel data) {
            this.data = data;
        }

        public static class GroupBatchAddMembersDataRequestModel {
            /**
             * Null until set; nothing here creates the list.
             */
            public ArrayList<MemberModel> group_member_list;

            public ArrayList<MemberModel> getGroup_member_list() {
                return group_member_list;
            }

            public void setGroup_member_list(ArrayList<MemberModel> group_member_list) {
                this.group_member_list = group_member_list;
            }
        }
    }

}
