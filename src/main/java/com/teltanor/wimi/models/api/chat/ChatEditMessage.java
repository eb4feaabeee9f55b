/*
 * Sends an edited message text to the main API endpoint. getRequest supplies the current
 * credentials and an empty ReqData for the caller to fill. enqueue checks access, links the
 * pending flag and target to the callback, and queues the call, and the response returns success,
 * the chat id and the resulting WApiMessage.
 */
package com.teltanor.wimi.models.api.chat;

import androidx.lifecycle.MutableLiveData;

import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.data.wapi.models.chat.WApiMessage;
import com.teltanor.wimi.core.data.wapi.requests.RestClient;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.models.api.ApiUtil;
import com.teltanor.wimi.models.api.WApiCallback;
import com.teltanor.wimi.models.api.WRequest;
import com.google.gson.annotations.SerializedName;

public class ChatEditMessage {
    static final String apiTarget = "chat.chat.editMessage";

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
        // On a true result the network is skipped and onFailure receives null for both arguments.
        if (ApiUtil.logAndCheckAccess(apiTarget)) {
            onResponse.onFailure(null, null);
            return;
        }
        onResponse.requestPending = requestPending;
        onResponse.apiTarget = apiTarget;
        RestClient.getClient(XLinks.getInstance().endpointAPI, false).chatEditMessage(
                XLinks.getInstance().endpointAPI, wRequest).enqueue(onResponse);
    }

    public static class ReqData {
        /**
         * Replacement text; null after getRequest until set.
         */
        public String message;
    }

    public static class ResData {
        public Boolean success;
        /**
         * Maps the JSON key chat_id onto chatId.
         */
        @SerializedName("chat_id")
        public Integer chatId;
        public WApiMessage message;
    }
}
