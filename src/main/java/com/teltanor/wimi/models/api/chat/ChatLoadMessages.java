/*
 * Loads messages for a chat from the main API endpoint. A caller takes the request from
 * getRequest, passes it to enqueue with a callback, and reads the reply as ResData.
 * getFilterDeletedMessages then drops messages that carry a deletion date.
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

import java.util.ArrayList;

public class ChatLoadMessages {
    static final String apiTarget = "chat.chat.loadMessages";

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
        RestClient.getClient(XLinks.getInstance().endpointAPI, false).chatLoadMessages(
                XLinks.getInstance().endpointAPI, wRequest).enqueue(onResponse);
    }

    public static class ReqData {
    }

    public static class ResData {
        public Boolean success;

        /**
         * Spelled chatID here, while most other responses use chatId; both read the JSON key
         * chat_id.
         */
        @SerializedName("chat_id")
        public Integer chatID;

        public ArrayList<WApiMessage> messages;

        /**
         * Builds a new list of the messages whose deletion date is null or empty and leaves
         * messages itself unchanged. With three messages, one of which has a non-empty deletion
         * date, it returns two. A null messages field gives null, while a list in which every
         * message is deleted gives an empty list, so callers must tell the two apart.
         */
        public ArrayList<WApiMessage> getFilterDeletedMessages() {
            ArrayList<WApiMessage> list = new ArrayList<>();
            if(messages != null) {
                for (WApiMessage message : messages) {
                    if (message.getDeletion_date() == null || message.getDeletion_date().isEmpty()) {
                        list.add(message);
                    }
                }
                return list;
            }
            return null;
        }
    }
}
