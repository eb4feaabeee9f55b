/*
 * Wraps the remote move of a subtask to a new position. A caller fills ReqData.position on the
 * WRequest from getRequest and passes it to enqueue, which queues it on RestClient. ResData brings
 * back a TaskSubTask and a TaskBase.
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

public class SubTaskMove {
    final static String apiTarget = "task.subtask.Move";

    public static class ResData {
        public Boolean is_done; /* bool */
        public Boolean success; /* bool */
        public TaskBase task; /* TaskBase.class */
        public TaskSubTask subtask; /* TaskSubTask.class */
    }
    public static class ReqData {
        /**
         * Boxed, so it stays null until the caller sets it.
         */
        public Integer position; /* integer */
    }

    public MutableLiveData<Boolean> requestPending = null;

    ///////////////////////////////////////////////////////////////////////////
    public static WRequest<ReqData> getRequest() {
        WRequest<ReqData> r = new WRequest<ReqData>(apiTarget, CredentialStore.getInstance().getCurrentCredentials());
        r.body.data = new ReqData();
        return r;
    }

    public void enqueue(WRequest<ReqData> request, final WApiCallback<ResData> callback) {
        // A true result from the access check means onFailure(null, null) and no network call.
        if (ApiUtil.logAndCheckAccess(apiTarget)) {
            callback.onFailure(null, null);
            return;
        }

        // Both are set on the callback before queuing so it has them when the response comes back.
        callback.requestPending = requestPending;
        callback.apiTarget = apiTarget;
        RestClient.getClient(XLinks.getInstance().endpointAPI, false)
                .subTaskMove(XLinks.getInstance().endpointAPI, request).enqueue(callback);
    }

}
