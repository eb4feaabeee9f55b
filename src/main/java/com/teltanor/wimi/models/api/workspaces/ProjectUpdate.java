/*
 * Wraps the remote project update, which takes a request body alongside the data. Unlike the other
 * wrappers, enqueue turns the whole WRequest into a JSON string with Serialization. It then passes
 * that string plus a ProgressRequestBody to RestClient, and the reply arrives as ResData holding
 * the updated Workspace.
 */
package com.teltanor.wimi.models.api.workspaces;

import androidx.lifecycle.MutableLiveData;

import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.data.wapi.models.workspaces.Workspace;
import com.teltanor.wimi.core.data.wapi.requests.ProgressRequestBody;
import com.teltanor.wimi.core.data.wapi.requests.RestClient;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.core.utils.Serialization;
import com.teltanor.wimi.models.api.ApiUtil;
import com.teltanor.wimi.models.api.WApiCallback;
import com.teltanor.wimi.models.api.WRequest;

public class ProjectUpdate {
    final static String apiTarget = "main.project.update";

    public static class ResData {
        public Workspace project; /* Workspace.class */
    }
    public static class ReqData {
        public String name;
        /**
         * Boxed Long, so it is null until set, where a primitive long would start at 0.
         */
        public Long size;
    }

    public MutableLiveData<Boolean> requestPending = null;

    ///////////////////////////////////////////////////////////////////////////
    public static WRequest<ReqData> getRequest() {
        WRequest<ReqData> r = new WRequest<ReqData>(apiTarget, CredentialStore.getInstance().getCurrentCredentials());
        r.body.data = new ReqData();
        return r;
    }

    /**
     * requestBodyFile travels as a separate argument next to the serialized request.
     */
    public void enqueue(WRequest<ReqData> request, ProgressRequestBody requestBodyFile, final WApiCallback<ResData> callback) {
        if (ApiUtil.logAndCheckAccess(apiTarget)) {
            callback.onFailure(null, null);
            return;
        }

        callback.requestPending = requestPending;
        callback.apiTarget = apiTarget;
        // The request goes out as a JSON string, not as the WRequest object the other wrappers
        // pass.
        RestClient.getClient(XLinks.getInstance().endpointAPI, false)
                .projectUpdate(XLinks.getInstance().endpointAPI, Serialization.objectToStringJson(request), requestBodyFile).enqueue(callback);
    }

}
