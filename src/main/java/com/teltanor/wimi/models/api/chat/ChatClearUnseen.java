/*
 * Sends a clear-unseen call to the main API endpoint. getRequest builds a WRequest with the
 * current credentials and an empty ReqData. enqueue runs the access check, hands the pending flag
 * and target to the callback, and queues the call, whose answer maps to the field-less ResData.
 */
package com.teltanor.wimi.models.api.chat;

import androidx.lifecycle.MutableLiveData;

import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.data.wapi.requests.RestClient;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.models.api.ApiUtil;
import com.teltanor.wimi.models.api.WApiCallback;
import com.teltanor.wimi.models.api.WRequest;

public class ChatClearUnseen {
    static final String apiTarget = "chat.chat.clearUnseen";

    public MutableLiveData<Boolean> requestPending = null;

    /**
     * Returns a prepared request
     */
    public static WRequest<ReqData> getRequest() {
        WRequest<ReqData> wRequest = new WRequest<>(apiTarget, CredentialStore.getInstance().getCurrentCredentials());
        wRequest.body.data = new ReqData();
        return wRequest;
    }

    public void enqueue(WRequest<ReqData> wRequest, WApiCallback<ResData> onResponse) {
        if(ApiUtil.logAndCheckAccess(apiTarget)) {
            onResponse.onFailure(null, null);
            return;
        }
        // Assigned before the call is queued so the callback already holds this object's pending
        // flag when the response arrives; it is null if the caller never set one.
        onResponse.requestPending = requestPending;
        onResponse.apiTarget = apiTarget;
        RestClient.getClient(XLinks.getInstance().endpointAPI, false).chatClearUnseen(
                XLinks.getInstance().endpointAPI, wRequest).enqueue(onResponse);
    }

    public static class ReqData {
    }

    public static class ResData {
    }
}
