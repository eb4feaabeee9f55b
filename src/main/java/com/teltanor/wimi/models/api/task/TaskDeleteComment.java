/*
 * Deletes a task comment through the main API endpoint. getRequest builds the request, enqueue
 * sends it unless the pre-send check fails, and ResData returns a success flag, the comment and
 * the task.
 */
package com.teltanor.wimi.models.api.task;

import androidx.lifecycle.MutableLiveData;

import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.data.wapi.models.history.WApiComment;
import com.teltanor.wimi.core.data.wapi.models.tasks.TaskBase;
import com.teltanor.wimi.core.data.wapi.requests.RestClient;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.models.api.ApiUtil;
import com.teltanor.wimi.models.api.WApiCallback;
import com.teltanor.wimi.models.api.WRequest;

public class TaskDeleteComment {

    static final String apiTarget = "task.task.deleteComment";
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
                .taskDeleteComment(XLinks.getInstance().endpointAPI, req)
                .enqueue(callback);
    }

    /**
     * Declares no fields, so body.data adds nothing beyond what WRequest carries.
     */
    public static class ReqData {
    }

    public static class ResData {
        /**
         * Primitive boolean, unlike the Boolean used for success in the other ResData classes
         * here, so it reads false rather than null when not filled in.
         */
        public boolean success;
        public WApiComment comment;
        public TaskBase task;
    }
}
