/*
 * Sends the conversationClearUnseen call for a task through the main API endpoint. Both ReqData
 * and ResData declare no fields, so the request carries only what WRequest holds. The callback's
 * result object has nothing to read, and the outcome shows only in which callback path runs.
 */
package com.teltanor.wimi.models.api.task;

import androidx.lifecycle.MutableLiveData;

import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.data.wapi.requests.RestClient;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.models.api.ApiUtil;
import com.teltanor.wimi.models.api.WApiCallback;
import com.teltanor.wimi.models.api.WRequest;

public class TaskConversationClearUnseen {

    static final String apiTarget = "task.task.conversationClearUnseen";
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

        // Assigned before sending so the callback has it; it is null unless the caller set it on
        // this instance.
        callback.requestPending = requestPending;
        callback.apiTarget = apiTarget;
        RestClient.getClient(XLinks.getInstance().endpointAPI, false)
                .taskConversationClearUnseen(XLinks.getInstance().endpointAPI, req)
                .enqueue(callback);
    }

    public static class ReqData {

    }

    public static class ResData {

    }
}
