/*
 * Sends the "task.task.removeExternalAttachment" call and receives the updated TaskBase, an
 * attachment id and a success flag. ReqData declares no fields, so the request from getRequest
 * holds only the credentials and an empty data object. enqueue binds this instance's
 * requestPending and the target name to the callback before dispatch.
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

public class TaskRemoveExtAttachment {
    static final String apiTarget = "task.task.removeExternalAttachment";

    public static class ResData {


        public TaskBase task;


        /**
         * Boxed Integer, so it can be null and needs a null check before unboxing.
         */
        public Integer attachment_id;

        public Boolean success;
    }
    public static class ReqData {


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
        
        // A true result ends the call here: onFailure gets null for both arguments and RestClient
        // is never reached.
        if (ApiUtil.logAndCheckAccess(apiTarget)) {
            callback.onFailure(null , null);
            return ;
        }

        // Add loading tracking
        callback.requestPending = this.requestPending;
        callback.apiTarget = apiTarget;

        RestClient.getClient(XLinks.getInstance().endpointAPI,false).taskRemoveExtAttachment(XLinks.getInstance().endpointAPI, rq).enqueue(callback);

    }
}
