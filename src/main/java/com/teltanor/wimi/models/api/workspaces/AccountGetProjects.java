/*
 * Wraps one remote API call where both ReqData and ResData declare no fields, so the request
 * carries only what WRequest itself holds. getRequest builds the request with the current
 * credentials, and enqueue sends it through RestClient.
 */
package com.teltanor.wimi.models.api.workspaces;

import androidx.lifecycle.MutableLiveData;

import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.data.wapi.requests.RestClient;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.models.api.ApiUtil;
import com.teltanor.wimi.models.api.WApiCallback;
import com.teltanor.wimi.models.api.WRequest;

public class AccountGetProjects {
    final static String apiTarget = "main.account.getProjects";

    public static class ResData {
        /**
         * Explicit no-argument constructor; the class has no fields to take values from the reply.
         */
        public ResData() { }
    }
    public static class ReqData {
        public ReqData() { }
    }

    public MutableLiveData<Boolean> requestPending = null;

    ///////////////////////////////////////////////////////////////////////////
    public static WRequest<ReqData> getRequest() {
        WRequest<ReqData> r = new WRequest<ReqData>(apiTarget, CredentialStore.getInstance().getCurrentCredentials());
        r.body.data = new ReqData();
        return r;
    }

    public void enqueue(WRequest<ReqData> request, final WApiCallback<ResData> callback) {
        // On a true access check, onFailure(null, null) runs and the method returns early.
        if (ApiUtil.logAndCheckAccess(apiTarget)) {
            callback.onFailure(null, null);
            return;
        }

        callback.requestPending = requestPending;
        callback.apiTarget = apiTarget;
        RestClient.getClient(XLinks.getInstance().endpointAPI, false)
                .accountGetProjects(XLinks.getInstance().endpointAPI, request).enqueue(callback);
    }



}
