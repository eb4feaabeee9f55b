/*
 * Wraps the remote subtask creation. The caller takes a WRequest from getRequest, sets
 * ReqData.label and passes it to enqueue. enqueue queues it on the RestClient built for the API
 * endpoint, and the reply is decoded into ResData for the callback.
 */
package com.teltanor.wimi.models.api.task.subtask;

import androidx.lifecycle.MutableLiveData;

import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.data.wapi.models.tasks.TaskBase;
import com.teltanor.wimi.core.data.wapi.models.tasks.TaskSubTask;
import com.teltanor.wimi.core.data.wapi.requests.RestClient;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.models.api.ApiUtil;
import com.teltanor.wimi.models.api.WApiCallback;
import com.teltanor.wimi.models.api.WRequest;

public class SubTaskCreate {
    final static String apiTarget = "task.subtask.Create";

    public static class ResData {
        /**
         * These are boxed Boolean fields, so each one is null rather than false until a value is
         * set.
         */
        public Boolean is_done; /* bool */
        public Boolean success; /* bool */
        public TaskBase task; /* TaskBase.class */
        public TaskSubTask subtask; /* TaskSubTask.class */
    }
    public static class ReqData {
        public String label; /* string */
    }

    public MutableLiveData<Boolean> requestPending = null;

    ///////////////////////////////////////////////////////////////////////////
    public static WRequest<ReqData> getRequest() {
        WRequest<ReqData> r = new WRequest<ReqData>(apiTarget, CredentialStore.getInstance().getCurrentCredentials());
        // A fresh ReqData is made on each call, so label starts null.
        r.body.data = new ReqData();
        return r;
    }

    public void enqueue(WRequest<ReqData> request, final WApiCallback<ResData> callback) {
        // A true result from the access check fails the callback with two nulls and skips the
        // request.
        if (ApiUtil.logAndCheckAccess(apiTarget)) {
            callback.onFailure(null, null);
            return;
        }

        callback.requestPending = requestPending;
        callback.apiTarget = apiTarget;
        RestClient.getClient(XLinks.getInstance().endpointAPI, false)
                .subTaskCreate(XLinks.getInstance().endpointAPI, request).enqueue(callback);
    }

}
