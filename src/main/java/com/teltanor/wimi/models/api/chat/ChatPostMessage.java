/*
 * Posts a new chat message to the main API endpoint. A caller fills ReqData from getRequest with
 * text and, optionally, an integration attachment, then calls enqueue. enqueue fails the callback
 * immediately when the access check returns true, and otherwise queues the call. The reply is read
 * into ResData with the posted WApiMessage.
 */
package com.teltanor.wimi.models.api.chat;

import androidx.lifecycle.MutableLiveData;

import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.data.wapi.models.chat.IntegrationAttachment;
import com.teltanor.wimi.core.data.wapi.models.chat.WApiMessage;
import com.teltanor.wimi.core.data.wapi.requests.RestClient;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.models.api.ApiUtil;
import com.teltanor.wimi.models.api.WApiCallback;
import com.teltanor.wimi.models.api.WRequest;
import com.google.gson.annotations.SerializedName;

public class ChatPostMessage {
    static final String apiTarget = "chat.chat.postMessage";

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
        // A true result fails the callback with null arguments before any network call.
        if(ApiUtil.logAndCheckAccess(apiTarget)) {
            onResponse.onFailure(null, null);
            return;
        }
        onResponse.requestPending = requestPending;
        onResponse.apiTarget = apiTarget;
        RestClient.getClient(XLinks.getInstance().endpointAPI, false).chatPostMessage(
                XLinks.getInstance().endpointAPI, wRequest).enqueue(onResponse);
    }

    public static class ReqData {
        public String message;
        /**
         * Both fields start null after getRequest; the caller sets whichever it needs.
         */
        public IntegrationAttachment integration_attachment;
    }

    public static class ResData {
        public Boolean success;

        /**
         * Capitalised chatID, unlike most sibling responses, while still reading the JSON key
         * chat_id.
         */
        @SerializedName("chat_id")
        public Integer chatID;

        public WApiMessage message;
    }
}
