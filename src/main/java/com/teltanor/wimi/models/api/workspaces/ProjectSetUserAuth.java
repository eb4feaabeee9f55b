/*
 * Wraps the remote call that sets one user's rights in a project. The caller fills the six int
 * fields of ReqData on the WRequest from getRequest and passes it to enqueue, which sends it
 * through RestClient. ResData returns the project, the user and a ProjectAuthModel.
 */
package com.teltanor.wimi.models.api.workspaces;

import androidx.lifecycle.MutableLiveData;

import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.data.wapi.models.users.User;
import com.teltanor.wimi.core.data.wapi.models.workspaces.Workspace;
import com.teltanor.wimi.core.data.wapi.requests.RestClient;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.models.ProjectAuthModel;
import com.teltanor.wimi.models.api.ApiUtil;
import com.teltanor.wimi.models.api.WApiCallback;
import com.teltanor.wimi.models.api.WRequest;

public class ProjectSetUserAuth {
    final static String apiTarget = "main.project.setUserAuth";

    public static class ResData {
        public boolean success; /* bool */
        public Workspace project; /* Workspace.class */
        public User user; /* User.class */
        public ProjectAuthModel project_auth; /* ProjectAuthModel.class */
    }
    /**
     * Primitive int fields start at 0, so any one the caller leaves unset is 0 in the request
     * object rather than null.
     */
    public static class ReqData {
        public int channel; /* int */
        public int calendar; /* int */
        public int documents; /* int */
        public int tasks; /* int */
        public int meetings; /* int */
        public int reporting; /* int */
    }

    public MutableLiveData<Boolean> requestPending = null;

    ///////////////////////////////////////////////////////////////////////////
    public static WRequest<ReqData> getRequest() {
        WRequest<ReqData> r = new WRequest<ReqData>(apiTarget, CredentialStore.getInstance().getCurrentCredentials());
        r.body.data = new ReqData();
        return r;
    }

    public void enqueue(WRequest<ReqData> request, final WApiCallback<ResData> callback) {
        // The access check comes first: on true, the callback's onFailure runs with nulls and the
        // request is never queued.
        if (ApiUtil.logAndCheckAccess(apiTarget)) {
            callback.onFailure(null, null);
            return;
        }

        // Set before queuing so the callback has them once the response is handled.
        callback.requestPending = requestPending;
        callback.apiTarget = apiTarget;
        RestClient.getClient(XLinks.getInstance().endpointAPI, false)
                .projectSetUserAuth(XLinks.getInstance().endpointAPI, request).enqueue(callback);
    }

}
