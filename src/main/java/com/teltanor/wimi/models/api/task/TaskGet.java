/*
 * Fetches one task through the main API endpoint. getRequest builds the request with the current
 * credentials and an empty ReqData, and enqueue sends it unless the pre-send check fails. ResData
 * returns the task as a TaskObject.
 */
package com.teltanor.wimi.models.api.task;

import androidx.lifecycle.MutableLiveData;

import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.data.wapi.models.tasks.TaskObject;
import com.teltanor.wimi.core.data.wapi.requests.RestClient;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.models.api.ApiUtil;
import com.teltanor.wimi.models.api.WApiCallback;
import com.teltanor.wimi.models.api.WRequest;

public class TaskGet {

    static final String apiTarget = "task.task.get";
    public MutableLiveData<Boolean> requestPending = null;

    public static WRequest<TaskGet.ReqData> getRequest(){
        WRequest<TaskGet.ReqData> req = new WRequest<>(apiTarget, CredentialStore.getInstance().getCurrentCredentials());
        req.body.data = new TaskGet.ReqData();
        return req;
    }

    public void enqueue(WRequest<TaskGet.ReqData> req, WApiCallback<TaskGet.ResData> callback) {

        if (ApiUtil.logAndCheckAccess(apiTarget)){
            callback.onFailure(null, null);
            return;
        }

        // Set on the callback only on the sending path, after the check has passed.
        callback.requestPending = requestPending;
        callback.apiTarget = apiTarget;
        RestClient.getClient(XLinks.getInstance().endpointAPI, false)
                .taskGet(XLinks.getInstance().endpointAPI, req)
                .enqueue(callback);

    }

    /**
     * Declares no fields, so body.data adds nothing beyond what WRequest carries.
     */
    public static class ReqData {
    }

    public static class ResData {
        public TaskObject task;
    }
}
