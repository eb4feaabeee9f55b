/*
 * Sends a file upload to the files endpoint, not the main API endpoint. A caller gets a request
 * from getRequest, which captures the credentials current at that moment and an empty ReqData. The
 * caller fills in name and size, then passes the request to enqueue with a ProgressRequestBody and
 * a callback. The request is serialized to a JSON string and sent alongside that body. The
 * callback receives this object's requestPending holder and the target name before the call runs.
 */
package com.teltanor.wimi.models.api.document;

import androidx.lifecycle.MutableLiveData;

import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.data.wapi.requests.ProgressRequestBody;
import com.teltanor.wimi.core.data.wapi.requests.RestClient;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.core.utils.Serialization;
import com.teltanor.wimi.models.api.ApiUtil;
import com.teltanor.wimi.models.api.WApiCallback;
import com.teltanor.wimi.models.api.WRequest;

public class FileUpload {
    static final String apiTarget = "document.file.upload";
    /**
     * Stays null unless the caller assigns it before enqueue, because enqueue copies it onto the
     * callback at that moment.
     */
    public MutableLiveData<Boolean> requestPending = null;

    public FileUpload(){};

    public static class ResData {
        public ResData(){}
    }

    public static class ReqData {
        public String name;
        public Long size;

        public ReqData() {}
    }

    public static WRequest<ReqData> getRequest(){
        WRequest<ReqData> oRequest = new WRequest<ReqData>(apiTarget, CredentialStore.getInstance().getCurrentCredentials());
        oRequest.body.data = new ReqData();
        return oRequest;
    }


    public void enqueue(WRequest<ReqData> oRequest, ProgressRequestBody oBody, WApiCallback<ResData> oCallback) {
        // A true result aborts: onFailure is called with two nulls and nothing is sent.
        if (ApiUtil.logAndCheckAccess(apiTarget)) {
            oCallback.onFailure(null, null);
            return;
        }
        oCallback.requestPending = this.requestPending;
        oCallback.apiTarget = apiTarget;
        XLinks oLinks = XLinks.getInstance();
        // The request goes as a JSON string produced by Serialization, not as a typed object as in
        // the other calls.
        RestClient.getClientFiles(oLinks.urlFilesAPI, false).fileUpload(oLinks.urlFilesAPI, Serialization.objectToStringJson(oRequest), oBody).enqueue(oCallback);
    }
}
