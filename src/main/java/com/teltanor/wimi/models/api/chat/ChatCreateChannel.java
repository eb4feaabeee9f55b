/*
 * Creates a channel from a list of user ids on the main API endpoint. getRequest attaches the
 * current credentials and a blank ReqData, and enqueue guards with the access check. It then wires
 * the callback's pending flag and target before queuing the call, and the reply yields success
 * plus a chat_id.
 */
package com.teltanor.wimi.models.api.chat;

import androidx.lifecycle.MutableLiveData;

import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.data.wapi.requests.RestClient;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.models.api.ApiUtil;
import com.teltanor.wimi.models.api.WApiCallback;
import com.teltanor.wimi.models.api.WRequest;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ChatCreateChannel {
    /**
     * Apart from this target and the chatCreateChannel client method, the flow is the same as in
     * ChatCreate, so the two must be changed together.
     */
    static final String apiTarget = "chat.chat.createChannel";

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
        RestClient.getClient(XLinks.getInstance().endpointAPI, false).chatCreateChannel(
                XLinks.getInstance().endpointAPI, wRequest).enqueue(onResponse);
    }

    public static class ReqData {
        /**
         * Null after getRequest until the caller supplies the user ids.
         */
        public ArrayList<Integer> users;
    }

    public static class ResData {
        public Boolean success;

        /**
         * Read from the JSON key chat_id through the Gson annotation.
         */
        @SerializedName("chat_id")
        public Integer chatId;
    }
}
