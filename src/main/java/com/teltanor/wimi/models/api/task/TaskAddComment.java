/*
 * Posts a comment on a task through the main API endpoint. getRequest builds a request with the
 * current credentials and an empty ReqData, the caller sets comment, and enqueue sends it unless
 * the pre-send check fails. ResData returns the success flag, the task and the stored comment.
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

public class TaskAddComment {

    static final String apiTarget = "task.task.addComment";
    public MutableLiveData<Boolean> requestPending = null;

    public static WRequest<ReqData> getRequest(){
        WRequest<ReqData> req = new WRequest<>(apiTarget, CredentialStore.getInstance().getCurrentCredentials());
        // ReqData starts with comment null, so the caller must set it before enqueue or the field
        // goes out unset.
        req.body.data = new ReqData();
        return req;
    }

    public void enqueue(WRequest<ReqData> req, WApiCallback<ResData> callback) {

        if (ApiUtil.logAndCheckAccess(apiTarget)){
            callback.onFailure(null, null);
            return;
        }

        // Copied onto the callback before sending; it stays null unless the caller assigned it on
        // this instance.
        callback.requestPending = requestPending;
        callback.apiTarget = apiTarget;
        RestClient.getClient(XLinks.getInstance().endpointAPI, false)
                .taskAddComment(XLinks.getInstance().endpointAPI, req)
                .enqueue(callback);
    }

    public static class ReqData {
        public String comment;
    }

    public static class ResData {
        public Boolean success;
        public TaskBase task;
        public WApiComment comment;
    }
}
