/*
 * Deletes a task through the main API endpoint, using the same getRequest then enqueue sequence as
 * the other task calls. ResData returns a success flag and a task.
 */
package com.teltanor.wimi.models.api.task;

import androidx.lifecycle.MutableLiveData;

import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.data.wapi.models.tasks.TaskBase;
import com.teltanor.wimi.core.data.wapi.requests.RestClient;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.models.api.ApiUtil;
import com.teltanor.wimi.models.api.WApiCallback;
import com.teltanor.wimi.models.api.WRequest;

public class TaskDelete {

    static final String apiTarget = "task.task.delete";
    public MutableLiveData<Boolean> requestPending = null;

    public static WRequest<ReqData> getRequest(){
        WRequest<ReqData> req = new WRequest<>(apiTarget, CredentialStore.getInstance().getCurrentCredentials());
        req.body.data = new ReqData();
        return req;
    }

    public void enqueue(WRequest<ReqData> req, WApiCallback<ResData> callback) {

        // When this returns true, the request is dropped and the callback's onFailure runs at once
        // on the calling thread with two null arguments.
        if (ApiUtil.logAndCheckAccess(apiTarget)){
            callback.onFailure(null, null);
            return;
        }

        callback.requestPending = requestPending;
        callback.apiTarget = apiTarget;
        RestClient.getClient(XLinks.getInstance().endpointAPI, false)
                .taskDelete(XLinks.getInstance().endpointAPI, req)
                .enqueue(callback);

    }

    /**
     * Declares no fields, so body.data adds nothing beyond what WRequest itself carries.
     */
    public static class ReqData {
    }

    public static class ResData {
        public Boolean success;
        public TaskBase task;
    }
}
