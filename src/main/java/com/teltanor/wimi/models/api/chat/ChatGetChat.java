/*
 * Fetches one chat and its messages from the main API endpoint. The usual flow is getRequest, then
 * enqueue with a callback, after which the response arrives as ResData. getFilteredChat then
 * strips deleted messages out of the returned chat.
 */
package com.teltanor.wimi.models.api.chat;

import androidx.lifecycle.MutableLiveData;

import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.data.wapi.models.chat.WApiChat;
import com.teltanor.wimi.core.data.wapi.models.chat.WApiMessage;
import com.teltanor.wimi.core.data.wapi.requests.RestClient;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.models.api.ApiUtil;
import com.teltanor.wimi.models.api.WApiCallback;
import com.teltanor.wimi.models.api.WRequest;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ChatGetChat {
    static final String apiTarget = "chat.chat.getChat";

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
        onResponse.requestPending = requestPending;
        onResponse.apiTarget = apiTarget;
        RestClient.getClient(XLinks.getInstance().endpointAPI, false).chatGetChat(
                XLinks.getInstance().endpointAPI, wRequest).enqueue(onResponse);
    }

    public static class ReqData {
    }

    public static class ResData {
        public Boolean success;

        @SerializedName("chat_id")
        public Integer chatId;

        public WApiChat chat;

        /**
         * Keeps only messages whose deletion date is null or empty, writes that list back into
         * chat and returns the same chat object. For three messages whose dates are null, empty
         * and a non-empty string, the chat ends up with the first two. When chat has no message
         * list it returns null and leaves chat unchanged; chat itself must already be non-null.
         */
        public WApiChat getFilteredChat() {
            ArrayList<WApiMessage> list = new ArrayList<>();
            if (chat.getMessages() != null) {
                for (WApiMessage message : chat.getMessages()) {
                    if (message.getDeletion_date() == null || message.getDeletion_date().isEmpty()) {
                        list.add(message);
                    }
                }
                // Replaces the list in place, so every holder of this chat object sees the deleted
                // messages gone after the call.
                chat.setMessages(list);
                return chat;
            }
            return null;
        }
    }
}
