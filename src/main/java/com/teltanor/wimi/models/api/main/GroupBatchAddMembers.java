/*
 * Adds several members to a group in one main API call. getRequest captures the current
 * credentials and an empty ReqData; the caller sets group_member_list and passes the request to
 * enqueue. The reply reports success, the updated group and the resulting member list. enqueue
 * copies this object's requestPending holder and the target name onto the callback before handing
 * the request to the REST client.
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

import java.util.ArrayList;

public class GroupBatchAddMembers {
    static final String apiTarget = "main.group.batchAddMembers";
    public MutableLiveData<Boolean> requestPending = null;

    public GroupBatchAddMembers(){};

    public static class ResData {
        public boolean success;
        public GroupModel user_group;
        public ArrayList<MemberModel> group_member_list;

        public ResData(){}
    }

    public static class ReqData {
        /**
         * Starts null in a fresh ReqData, and nothing in this file fills it, so the caller sets it
         * before enqueue.
         */
        public ArrayList<MemberModel> group_member_list;

        public ReqData() {}
    }

    public static WRequest<ReqData> getRequest(){
        WRequest<ReqData> oRequest = new WRequest<ReqData>(apiTarget, CredentialStore.getInstance().getCurrentCredentials());
        oRequest.body.data = new ReqData();
        return oRequest;
    }


    public void enqueue(WRequest<ReqData> oRequest, WApiCallback<ResData> oCallback) {
        // A true result ends the call at once: onFailure gets two nulls and the REST client is
        // never reached.
        if (ApiUtil.logAndCheckAccess(apiTarget)) {
            oCallback.onFailure(null, null);
            return;
        }
        oCallback.requestPending = this.requestPending;
        oCallback.apiTarget = apiTarget;
        XLinks oLinks = XLinks.getInstance();
        RestClient.getClient(oLinks.endpointAPI, false).groupBatchAddMembers(oLinks.endpointAPI, oRequest).enqueue(oCallback);
    }
}
