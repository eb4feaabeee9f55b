/*
 * Uploads a file as a chat attachment through the files API rather than the main endpoint. A
 * caller takes the request from getRequest, fills its ReqData, then passes it to enqueue along
 * with a ProgressRequestBody holding the file bytes and a WApiCallback. enqueue either fails at
 * once or hands the call to the files client, and the server's reply is read as ResData.
 */
package com.teltanor.wimi.models.api.chat;

import androidx.lifecycle.MutableLiveData;

import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.data.wapi.models.chat.WApiMessage;
import com.teltanor.wimi.core.data.wapi.requests.ProgressRequestBody;
import com.teltanor.wimi.core.data.wapi.requests.RestClient;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.core.utils.Serialization;
import com.teltanor.wimi.models.api.ApiUtil;
import com.teltanor.wimi.models.api.WApiCallback;
import com.teltanor.wimi.models.api.WRequest;
import com.google.gson.annotations.SerializedName;

public class ChatAddAttachment {
    /**
     * Operation name carried inside every request built here, copied onto the callback and used as
     * the key for the access check.
     */
    static final String apiTarget = "chat.chat.addAttachment";

    public MutableLiveData<Boolean> requestPending = null;

    /**
     * Returns a prepared request
     */
    public static WRequest<ReqData> getRequest() {
        WRequest<ReqData> wRequest = new WRequest<>(apiTarget, CredentialStore.getInstance().getCurrentCredentials());
        wRequest.body.data = new ReqData();
        return wRequest;
    }

    public void enqueue(WRequest<ReqData> wRequest, ProgressRequestBody fileBody, WApiCallback<ResData> onResponse) {
        // A true result blocks the call: the callback gets onFailure with two null arguments and
        // no network request is made, so callbacks must tolerate nulls.
        if(ApiUtil.logAndCheckAccess(apiTarget)) {
            onResponse.onFailure(null, null);
            return;
        }
        onResponse.requestPending = requestPending;
        onResponse.apiTarget = apiTarget;
        // Unlike the other chat calls, the whole WRequest is turned into a JSON string by
        // Serialization and sent beside the file body to urlFilesAPI.
        RestClient.getClientFiles(XLinks.getInstance().urlFilesAPI, false).chatAddAttachment(
                XLinks.getInstance().urlFilesAPI, Serialization.objectToStringJson(wRequest), fileBody)
                .enqueue(onResponse);
    }

    public static class ReqData {
        public String tmp_name;
        public String attachment_title;
        public String attachment_description;
        public String name;
        public long size;
    }

    public static class ResData {
        public Boolean success;

        @SerializedName("chat_id")
        public Integer chatId;

        public WApiMessage message;
    }
}
