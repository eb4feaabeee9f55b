/*
 * Asks the main API endpoint for a download token. getRequest builds a request with the current
 * credentials and an empty ReqData, which has no fields to fill. enqueue hands the request to the
 * REST client, and the token comes back in ResData.token through the callback. Before the call,
 * the callback is given this object's requestPending holder, which is null unless the caller set
 * it, and the target name.
 */
package com.teltanor.wimi.models.api.document;

import androidx.lifecycle.MutableLiveData;

import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.data.wapi.requests.RestClient;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.models.api.ApiUtil;
import com.teltanor.wimi.models.api.WApiCallback;
import com.teltanor.wimi.models.api.WRequest;

public class GeneralFileGetDownloadToken {
    static final String apiTarget = "document.general_file.GetDownloadToken";
    public MutableLiveData<Boolean> requestPending = null;

    public GeneralFileGetDownloadToken(){};

    public static class ResData {
        public String token;

        public ResData(){}
    }

    public static class ReqData {
        public ReqData() {}
    }

    public static WRequest<ReqData> getRequest(){
        WRequest<ReqData> oRequest = new WRequest<ReqData>(apiTarget, CredentialStore.getInstance().getCurrentCredentials());
        oRequest.body.data = new ReqData();
        return oRequest;
    }


    public void enqueue(WRequest<ReqData> oRequest, WApiCallback<ResData> oCallback) {
        // When the access check returns true, the callback fails with two null arguments and no
        // request goes out.
        if (ApiUtil.logAndCheckAccess(apiTarget)) {
            oCallback.onFailure(null, null);
            return;
        }
        oCallback.requestPending = this.requestPending;
        oCallback.apiTarget = apiTarget;
        XLinks oLinks = XLinks.getInstance();
        RestClient.getClient(oLinks.endpointAPI, false).generalFileGetDownloadToken(oLinks.endpointAPI, oRequest).enqueue(oCallback);
    }
}
