/*
 * Sends the "task.task.update" call with a full TaskBase as the payload and receives the updated
 * TaskBase and a success flag. Because ReqData extends TaskBase, the caller fills the task fields
 * directly on the data object created by getRequest. The caller then passes the request to
 * enqueue, which dispatches it through RestClient's taskUpdate.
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

public class TaskUpdate {
    static final String apiTarget = "task.task.update";

    public static class ResData {


        public TaskBase task;

        public Boolean success;
    }
    /**
     * Declares nothing of its own; every field in the payload comes from TaskBase.
     */
    public static class ReqData extends TaskBase {


    }

    /**
     *  WRequest generator
     */
    public static WRequest<ReqData> getRequest() {
        WRequest<ReqData> wr = new WRequest<ReqData>(
                apiTarget,
                CredentialStore.getInstance().getCurrentCredentials());
        wr.body.data = new ReqData();
        return wr;
    }

    /** Loading progress */
    public MutableLiveData<Boolean> requestPending = null;

    /**
     * Endpoint Caller
     */
    public void enqueue(WRequest<ReqData> rq, WApiCallback<ResData> callback) {
        
        if (ApiUtil.logAndCheckAccess(apiTarget)) {
            callback.onFailure(null , null);
            return ;
        }

        // Add loading tracking
        callback.requestPending = this.requestPending;
        callback.apiTarget = apiTarget;

        // Reached only when logAndCheckAccess returns false.
        RestClient.getClient(XLinks.getInstance().endpointAPI,false).taskUpdate(XLinks.getInstance().endpointAPI, rq).enqueue(callback);

    }
}
