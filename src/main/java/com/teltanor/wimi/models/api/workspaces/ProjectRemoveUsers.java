/*
 * Wraps the remote removal of users from a project, following the same getRequest-then-enqueue
 * path as the other wrappers. ReqData declares no fields. The reply is decoded into ResData with a
 * success flag, the project id and a list of user ids.
 */
package com.teltanor.wimi.models.api.workspaces;

import androidx.lifecycle.MutableLiveData;

import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.data.wapi.requests.RestClient;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.models.api.ApiUtil;
import com.teltanor.wimi.models.api.WApiCallback;
import com.teltanor.wimi.models.api.WRequest;

import java.util.ArrayList;

public class ProjectRemoveUsers {
    final static String apiTarget = "main.project.removeUsers";

    public static class ResData {
        public boolean success; /* bool */
        public Integer project_id; /* int */
        /**
         * Holds boxed Integer elements; the list itself is null until assigned.
         */
        public ArrayList<Integer> user_id_list; /* list */
    }
    public static class ReqData {
    }

    public MutableLiveData<Boolean> requestPending = null;

    ///////////////////////////////////////////////////////////////////////////
    public static WRequest<ReqData> getRequest() {
        WRequest<ReqData> r = new WRequest<ReqData>(apiTarget, CredentialStore.getInstance().getCurrentCredentials());
        r.body.data = new ReqData();
        return r;
    }

    public void enqueue(WRequest<ReqData> request, final WApiCallback<ResData> callback) {
        // A true result from ApiUtil.logAndCheckAccess returns early after onFailure(null, null).
        if (ApiUtil.logAndCheckAccess(apiTarget)) {
            callback.onFailure(null, null);
            return;
        }

        // Handed over before queuing so the callback holds them when the response is handled.
        callback.requestPending = requestPending;
        callback.apiTarget = apiTarget;
        RestClient.getClient(XLinks.getInstance().endpointAPI, false)
                .projectRemoveUsers(XLinks.getInstance().endpointAPI, request).enqueue(callback);
    }

}
