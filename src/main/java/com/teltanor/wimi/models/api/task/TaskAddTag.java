/*
 * Asks the main API endpoint to add a tag to a task, using the usual getRequest then enqueue
 * sequence. ResData returns the success flag, the tag and the task.
 */
package com.teltanor.wimi.models.api.task;

import androidx.lifecycle.MutableLiveData;

import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.data.wapi.models.tags.TagBase;
import com.teltanor.wimi.core.data.wapi.models.tasks.TaskBase;
import com.teltanor.wimi.core.data.wapi.requests.RestClient;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.models.api.ApiUtil;
import com.teltanor.wimi.models.api.WApiCallback;
import com.teltanor.wimi.models.api.WRequest;

public class TaskAddTag {

    static final String apiTarget = "task.task.addTag";
    public MutableLiveData<Boolean> requestPending = null;

    public static WRequest<ReqData> getRequest(){
        WRequest<ReqData> req = new WRequest<>(apiTarget, CredentialStore.getInstance().getCurrentCredentials());
        req.body.data = new ReqData();
        return req;
    }

    public void enqueue(WRequest<ReqData> req, WApiCallback<ResData> callback) {

        // A true result stops here: no network call is made and the callback receives onFailure
        // with two null arguments.
        if (ApiUtil.logAndCheckAccess(apiTarget)){
            callback.onFailure(null, null);
            return;
        }

        callback.requestPending = requestPending;
        callback.apiTarget = apiTarget;
        RestClient.getClient(XLinks.getInstance().endpointAPI, false)
                .taskAddTag(XLinks.getInstance().endpointAPI, req)
                .enqueue(callback);
    }

    /**
     * Declares no fields, so body.data adds nothing beyond what WRequest itself carries.
     */
    public static class ReqData {
    }

    /**
     * Boolean rather than boolean, so it is null when not filled in.
     */
    public static class ResData {
        public Boolean success;
        public TagBase tag;
        public TaskBase task;
    }
}
