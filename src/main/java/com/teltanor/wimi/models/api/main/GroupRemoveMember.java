/*
 * Removes one member from a group through the main API. getRequest captures the current
 * credentials and an empty ReqData; the caller sets group_member and passes the request to
 * enqueue. The reply carries a success flag, the updated group and the affected member. Before
 * sending, enqueue attaches this object's requestPending holder and the target name to the
 * callback.
 */
package com.teltanor.wimi.models.api.main;

import androidx.lifecycle.MutableLiveData;

import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.data.wapi.requests.RestClient;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.models.MemberModel;
import com.teltanor.wimi.models.api.ApiUtil;
import com.teltanor.wimi.models.api.WApiCallback;
import com.teltanor.wimi.models.api.WRequest;
import com.teltanor.wimi.models.group.GroupModel;

public class GroupRemoveMember {
    static final String apiTarget = "main.group.removeMember";
    public MutableLiveData<Boolean> requestPending = null;

    public GroupRemoveMember(){};

    public static class ResData {
        public boolean success;
        public GroupModel user_group;
        public MemberModel group_member;

        public ResData(){}
    }

    public static class ReqData {
        /**
         * Starts null in a fresh ReqData; the caller assigns the member to remove before enqueue.
         */
        public MemberModel group_member;

        public ReqData() {}
    }

    public static WRequest<ReqData> getRequest(){
        WRequest<ReqData> oRequest = new WRequest<ReqData>(apiTarget, CredentialStore.getInstance().getCurrentCredentials());
        oRequest.body.data = new ReqData();
        return oRequest;
    }


    public void enqueue(WRequest<ReqData> oRequest, WApiCallback<ResData> oCallback) {
        // If the check returns true, the callback's onFailure is invoked with two nulls and no
        // request is made.
        if (ApiUtil.logAndCheckAccess(apiTarget)) {
            oCallback.onFailure(null, null);
            return;
        }
        oCallback.requestPending = this.requestPending;
        oCallback.apiTarget = apiTarget;
        XLinks oLinks = XLinks.getInstance();
        RestClient.getClient(oLinks.endpointAPI, false).groupRemoveMember(oLinks.endpointAPI, oRequest).enqueue(oCallback);
    }
}
