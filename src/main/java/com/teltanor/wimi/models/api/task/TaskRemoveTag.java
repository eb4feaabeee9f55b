/*
 * Sends the "task.task.removeTag" call and receives the updated TaskBase, the affected TagBase and
 * a success flag. ReqData declares no fields, so the WRequest from getRequest carries only the
 * target name, the current credentials and an empty data object. enqueue either reports failure at
 * once or forwards the request through RestClient's taskRemoveTag.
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

public class TaskRemoveTag {
    static final String apiTarget = "task.task.removeTag";

    public static class ResData {


        public TaskBase task;


        public TagBase tag;

        public Boolean success;
    }
    public static class ReqData {


    }

    /**
     *  WRequest generator
     */
    public static WRequest<ReqData> getRequest() {
        // Credentials are looked up from the CredentialStore singleton when the request is built,
        // not when enqueue sends it.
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

        RestClient.getClient(XLinks.getInstance().endpointAPI,false).taskRemoveTag(XLinks.getInstance().endpointAPI, rq).enqueue(callback);

    }
}
