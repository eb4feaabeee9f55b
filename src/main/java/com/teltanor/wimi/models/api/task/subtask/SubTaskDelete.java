/*
 * Wraps the remote subtask deletion in the same two steps as the other call wrappers here.
 * getRequest yields a WRequest with the current credentials, and enqueue sends it through
 * RestClient to the API endpoint, reporting back through a WApiCallback typed on ResData.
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

public class SubTaskDelete {
    final static String apiTarget = "task.subtask.Delete";

    public static class ResData {
        public Boolean is_done; /* bool */
        public Boolean success; /* bool */
        public TaskBase task; /* TaskBase.class */
        public TaskSubTask subtask; /* TaskSubTask.class */
    }
    /**
     * Has no fields of its own, so the caller has nothing to fill in it.
     */
    public static class ReqData {
    }

    /**
     * Handed to the callback on each enqueue; null unless assigned beforehand.
     */
    public MutableLiveData<Boolean> requestPending = null;

    ///////////////////////////////////////////////////////////////////////////
    public static WRequest<ReqData> getRequest() {
        WRequest<ReqData> r = new WRequest<ReqData>(apiTarget, CredentialStore.getInstance().getCurrentCredentials());
        r.body.data = new ReqData();
        return r;
    }

    public void enqueue(WRequest<ReqData> request, final WApiCallback<ResData> callback) {
        // On a true result from ApiUtil.logAndCheckAccess, the callback fails at once with null
        // arguments.
        if (ApiUtil.logAndCheckAccess(apiTarget)) {
            callback.onFailure(null, null);
            return;
        }

        callback.requestPending = requestPending;
        callback.apiTarget = apiTarget;
        RestClient.getClient(XLinks.getInstance().endpointAPI, false)
                .subTaskDelete(XLinks.getInstance().endpointAPI, request).enqueue(callback);
    }

}
