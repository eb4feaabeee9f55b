/*
 * Wraps the remote subtask status change. getRequest builds a WRequest carrying the current
 * credentials and an empty ReqData for the caller to fill. enqueue then sends it through
 * RestClient, and the reply reaches the WApiCallback as ResData.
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

public class SubTaskChangeStatus {
    /**
     * Method name written into every WRequest built here and onto each callback.
     */
    final static String apiTarget = "task.subtask.ChangeStatus";

    public static class ResData {
        public Boolean is_done; /* bool */
        public Boolean success; /* bool */
        public TaskBase task; /* TaskBase.class */
        public TaskSubTask subtask; /* TaskSubTask.class */
    }
    public static class ReqData {
        public Boolean status; /* bool flag: done=true, undone=false */
    }

    /**
     * Stays null unless a caller sets it before enqueue, which copies it onto the callback.
     */
    public MutableLiveData<Boolean> requestPending = null;

    ///////////////////////////////////////////////////////////////////////////
    public static WRequest<ReqData> getRequest() {
        WRequest<ReqData> r = new WRequest<ReqData>(apiTarget, CredentialStore.getInstance().getCurrentCredentials());
        r.body.data = new ReqData();
        return r;
    }

    public void enqueue(WRequest<ReqData> request, final WApiCallback<ResData> callback) {
        // When ApiUtil.logAndCheckAccess returns true, onFailure gets two nulls and nothing is
        // sent.
        if (ApiUtil.logAndCheckAccess(apiTarget)) {
            callback.onFailure(null, null);
            return;
        }

        // Set before the call is queued so the callback already holds both values when the reply
        // arrives.
        callback.requestPending = requestPending;
        callback.apiTarget = apiTarget;
        RestClient.getClient(XLinks.getInstance().endpointAPI, false)
                .subTaskChangeStatus(XLinks.getInstance().endpointAPI, request).enqueue(callback);
    }

}
