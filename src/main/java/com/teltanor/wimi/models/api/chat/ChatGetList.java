/*
 * Fetches the list of chats from the main API endpoint. getRequest builds a WRequest with the
 * current credentials and an empty ReqData. enqueue either fails the callback immediately with
 * null arguments when the access check returns true, or sets the callback's pending flag and
 * target and queues the call. The reply is read into ResData.
 */
package com.teltanor.wimi.models.api.chat;

import androidx.lifecycle.MutableLiveData;

import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.data.wapi.models.chat.WApiChat;
import com.teltanor.wimi.core.data.wapi.requests.RestClient;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.models.api.ApiUtil;
import com.teltanor.wimi.models.api.WApiCallback;
import com.teltanor.wimi.models.api.WRequest;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ChatGetList {
    static final String apiTarget = "chat.chat.getList";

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
        RestClient.getClient(XLinks.getInstance().endpointAPI, false).chatGetList(
                XLinks.getInstance().endpointAPI, wRequest).enqueue(onResponse);
    }

    /**
     * No fields, so the data object sent is empty.
     */
    public static class ReqData {}

    public static class ResData {
        public Boolean success;

        /**
         * Gson fills this field from the JSON key chats; it stays null if the key is absent.
         */
        @SerializedName("chats")
        public ArrayList<WApiChat> chatList;
    }
}
