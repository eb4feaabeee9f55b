/*
 * Wraps the remote subtask update, which sends a new label. getRequest returns a WRequest with the
 * current credentials and a blank ReqData. enqueue checks access, hands the LiveData and method
 * name to the callback, and queues the call on RestClient.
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

public class SubTaskUpdate {
    final static String apiTarget = "task.subtask.Update";

    public static class ResData {
        public Boolean is_done; /* bool */
        public Boolean success; /* bool */
        public TaskBase task; /* TaskBase.class */
        public TaskSubTask subtask; /* TaskSubTask.class */

    }
    public static class ReqData {
        /**
         * Null until the caller sets it on the ReqData made by getRequest.
         */
        public String label;
    }

    /**
     * The callback receives this reference on every enqueue; it is left null if never assigned.
     */
    public MutableLiveData<Boolean> requestPending = null;

    ///////////////////////////////////////////////////////////////////////////
    public static WRequest<ReqData> getRequest() {
        WRequest<ReqData> r = new WRequest<ReqData>(apiTarget, CredentialStore.getInstance().getCurrentCredentials());
        r.body.data = new ReqData();
        return r;
    }

    public void enqueue(WRequest<ReqData> request, final WApiCallback<ResData> callback) {
        // Returning true here stops the call: the callback's onFailure runs with two nulls.
        if (ApiUtil.logAndCheckAccess(apiTarget)) {
            callback.onFailure(null, null);
            return;
        }

        callback.requestPending = requestPending;
        callback.apiTarget = apiTarget;
        RestClient.getClient(XLinks.getInstance().endpointAPI, false)
                .subTaskUpdate(XLinks.getInstance().endpointAPI, request).enqueue(callback);
    }


}
