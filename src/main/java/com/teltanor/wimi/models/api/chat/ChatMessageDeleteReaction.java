/*
 * Removes a reaction from a chat message on the main API endpoint. It mirrors
 * ChatMessageAddReaction except for the target and the chatMessageDeleteReaction client method.
 * getRequest supplies credentials and an empty ReqData, enqueue checks access and queues the call,
 * and the response reports what was removed.
 */
package com.teltanor.wimi.models.api.chat;

import androidx.lifecycle.MutableLiveData;

import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.data.wapi.requests.RestClient;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.models.api.ApiUtil;
import com.teltanor.wimi.models.api.WApiCallback;
import com.teltanor.wimi.models.api.WRequest;

public class ChatMessageDeleteReaction {
    static final String apiTarget = "chat.message.deleteMessageReaction";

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
        // When this returns true, onFailure(null, null) is the only signal the caller receives;
        // requestPending is not handed to the callback.
        if (ApiUtil.logAndCheckAccess(apiTarget)) {
            onResponse.onFailure(null, null);
            return;
        }
        onResponse.requestPending = requestPending;
        onResponse.apiTarget = apiTarget;
        RestClient.getClient(XLinks.getInstance().endpointAPI, false).chatMessageDeleteReaction(
                XLinks.getInstance().endpointAPI, wRequest).enqueue(onResponse);
    }

    public static class ReqData {
        /**
         * Reaction to remove; left null by getRequest.
         */
        public String reaction;
    }

    /**
     * Snake_case fields are matched to JSON keys by name, with no annotations.
     */
    public static class ResData {
        public Boolean success;
        public Integer chat_id;
        public Integer message_id;
        public String reaction;
        public Integer user_id;
    }
}
