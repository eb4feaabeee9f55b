/*
 * Creates a task list through the main API endpoint. The caller sets the label, color and position
 * in the ReqData from getRequest and calls enqueue, which sends it unless the pre-send check
 * fails. ResData returns the success flag, the new list, and two position values, oldpos and
 * newpos.
 */
package com.teltanor.wimi.models.api.task;

import androidx.lifecycle.MutableLiveData;

import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.data.wapi.models.tasks.ListBase;
import com.teltanor.wimi.core.data.wapi.requests.RestClient;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.models.api.ApiUtil;
import com.teltanor.wimi.models.api.WApiCallback;
import com.teltanor.wimi.models.api.WRequest;

public class TaskListCreate {

    static final String apiTarget = "task.tlist.create";
    public MutableLiveData<Boolean> requestPending = null;

    public static WRequest<ReqData> getRequest(){
        WRequest<ReqData> req = new WRequest<>(apiTarget, CredentialStore.getInstance().getCurrentCredentials());
        req.body.data = new ReqData();
        return req;
    }

    public void enqueue(WRequest<ReqData> req, WApiCallback<ResData> callback) {

        if (ApiUtil.logAndCheckAccess(apiTarget)){
            callback.onFailure(null, null);
            return;
        }

        callback.requestPending = requestPending;
        callback.apiTarget = apiTarget;
        RestClient.getClient(XLinks.getInstance().endpointAPI, false)
                .taskListCreate(XLinks.getInstance().endpointAPI, req)
                .enqueue(callback);
    }

    public static class ReqData {
        public String label;
        /**
         * Boxed Integer, so color and position can be left null rather than 0.
         */
        public Integer color;
        public Integer position;
    }

    public static class ResData {
        public Boolean success;
        public ListBase list;
        /**
         * Boxed, so each is null when not filled in.
         */
        public Integer oldpos;
        public Integer newpos;
    }
}
